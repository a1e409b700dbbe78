/*
 * Links a store from a named Koin scope to the Android lifecycle. The store's state is exposed as
 * a StateFlow. Creation sends OnAppear, and clearing sends OnViewGone and then closes the scope.
 */
package com.dalralix.virtualraces

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class VirtualRacesDetailViewModel(virtualRaceId: String) : ViewModel(), KoinComponent {

    /**
     * Because of the fixed scope id, any view model created while this scope is open gets the same
     * scope.
     */
    private val scope = getKoin().getOrCreateScope("virtualRacesDetailsScopeId", named("virtualRacesDetailsScope"))


    val store: Store<VirtualRacesDetailState, VirtualRacesDetailAction> by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        scope.get(named("virtualRacesDetailsStore"))
    }

    /**
     * Eager sharing collects at construction, which forces the lazy store. The default state holds
     * until the store emits.
     */
    val state: StateFlow<VirtualRacesDetailState> = store.state.stateIn(viewModelScope, SharingStarted.Eagerly, VirtualRacesDetailState())

    init {

        // viewModelScope is passed so the store can run work tied to this view model's lifetime.
        store.send(VirtualRacesDetailAction.OnAppear(virtualRaceId, viewModelScope))
    }

    // cleanup when the user moves away from this screen.
    override fun onCleared() {
        store.send(VirtualRacesDetailAction.OnViewGone)
        // The scope is closed only after the store has received OnViewGone.
        scope.close()
        super.onCleared()
    }
}
