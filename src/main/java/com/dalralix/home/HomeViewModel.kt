/*
 * Backs the home screen with a store resolved from a Koin scope and mirrors that store's state
 * into a StateFlow; creation sends an appear action, and clearing sends a gone action and then
 * closes the scope.
 */
package com.dalralix.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.kmmposable.Store
import com.dalralix.screen.ScreenAction
import com.dalralix.screen.ScreenState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class HomeViewModel: ViewModel(), KoinComponent {
    private val scope = getKoin().getOrCreateScope("homeScopeId", named("homeScope"))

    val store: Store<ScreenState, ScreenAction> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(Store::class, named("homeStore")) }
    
    /**
     * Eager sharing starts collecting here, which forces the lazy store to resolve; ScreenState()
     * is shown until the store emits.
     */
    val state: StateFlow<ScreenState> = store.state.stateIn(viewModelScope, SharingStarted.Eagerly, ScreenState())
    
    init {
        store.send(ScreenAction.OnAppear(viewModelScope, NcsScreen.ScreenType.HomeScreen))
    }

    override fun onCleared() {
        store.send(ScreenAction.OnViewGone)
        // Closed only after OnViewGone is sent, because the store was resolved from this scope.
        scope.close()
        super.onCleared()
    }
}
