/*
 * Hosts the building-details store for one screen, taking it from a Koin scope and exposing its
 * state as a StateFlow started eagerly with an empty default. It sends OnAppear with the building
 * id on creation and OnViewGone when cleared.
 */
package com.dalralix.base.buildingDetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalralix.kmmposable.Store

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class BuildingDetailsViewModel(buildingId: String?) : ViewModel(), KoinComponent {
    private val scope = getKoin().getOrCreateScope("buildingDetailsScopeId", named("buildingDetailsScope"))
    val store: Store<BuildingDetailsState, BuildingDetailsAction> by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get<Store<BuildingDetailsState, BuildingDetailsAction>>(named("buildingDetailsStore"))
    }

    val state: StateFlow<BuildingDetailsState> =
        store.state.stateIn(viewModelScope, SharingStarted.Eagerly, BuildingDetailsState())

    init {
        store.send(BuildingDetailsAction.OnAppear(viewModelScope, buildingId))
    }

    /**
     * OnViewGone is sent before the scope closes, while the store can still be resolved.
     */
    override fun onCleared() {
        store.send(BuildingDetailsAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
