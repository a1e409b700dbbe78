/*
 * Connects the new adventures store, taken from a Koin scope, to the ViewModel lifecycle. It
 * exposes the store's state as a StateFlow, sends OnAppear when created and OnViewGone when
 * cleared, and then closes the scope.
 */
package com.dalralix.newAdventures

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

@Suppress("unused")
class NewAdventuresViewModel : ViewModel(), KoinComponent {
    private val scope: Scope = getKoin().getOrCreateScope("newAdventuresScopeId", named("newAdventuresScope"))
    val store by lazy {
        scope.get<Store<NewAdventuresState, NewAdventuresAction>>(named("newAdventuresStore"))
    }

    /**
     * Sharing starts at once with a default state, so readers get a value before the store emits.
     */
    val state: StateFlow<NewAdventuresState> = store.state.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        NewAdventuresState()
    )

    init {
        store.send(NewAdventuresAction.OnAppear(viewModelScope))
    }

    override fun onCleared() {
        store.send(NewAdventuresAction.OnViewGone)
        // Closed only after OnViewGone is sent, because the store was resolved from this scope.
        scope.close()
        super.onCleared()
    }
}
