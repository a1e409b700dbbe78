/*
 * Exposes a store from the workout Koin scope as a StateFlow for the screen. It sends OnAppear to
 * the store when the view model is created and OnViewGone when it is cleared.
 */
package com.dalralix.googlemap.fullScreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class GoogleMapViewModel : ViewModel(), KoinComponent {
    /**
     * Reuses the scope with this id if it already exists, otherwise creates it.
     */
    private val scope = getKoin().getOrCreateScope("workoutScopeId", named("workoutScope"))
    val store: Store<GoogleMapState, GoogleMapAction> by scope.inject(named("googleMapStore"))

    /**
     * The lazily injected store is first resolved here, before init sends OnAppear. Eager sharing
     * keeps the state current before the UI subscribes.
     */
    val state: StateFlow<GoogleMapState> = store.state
        .stateIn(viewModelScope, SharingStarted.Eagerly, GoogleMapState())

    init {
        store.send(GoogleMapAction.OnAppear)
    }

    override fun onCleared() {
        store.send(GoogleMapAction.OnViewGone)
        super.onCleared()
    }
}
