/*
 * Gets a screen store from a Koin scope and mirrors its state as a StateFlow. It also drives the
 * store's lifecycle: OnAppear when the view model is created, then OnViewGone followed by closing
 * the scope when it is cleared.
 */
package com.dalralix.brand

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.kmmposable.Store
import com.dalralix.screen.ScreenAction
import com.dalralix.screen.ScreenState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class BrandViewModel(brandId: String?): ViewModel(), KoinComponent {
    /**
     * Because the scope id is fixed, a second instance created while the scope is open gets the
     * same scope.
     */
    private val scope = getKoin().getOrCreateScope(
        scopeId = "brandScopeId",
        qualifier = named("brandScope")
    )

    val store: Store<ScreenState, ScreenAction> by scope.inject(named("brandStore"))

    // MARK: - STATE SUBSCRIPTION
    val state: StateFlow<ScreenState> = store.state.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = ScreenState()
    )

    init {
        // A null brandId yields a null id, and OnAppear then carries a null screen type.
        val id = brandId?.let { Identifier.NcsDocument.fromZP(NcsSchema.Brand, it) }
        store.send(
            ScreenAction.OnAppear(viewModelScope, id?.let(NcsScreen.ScreenType::BrandScreen))
        )
    }

    override fun onCleared() {
        // The action is sent before scope.close() so the store is notified before its scope is
        // torn down.
        store.send(ScreenAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
