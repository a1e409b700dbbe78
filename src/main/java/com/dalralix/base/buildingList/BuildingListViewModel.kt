/*
 * Ties a store from a named Koin scope to the view model lifecycle and republishes its state as a
 * StateFlow in viewModelScope. OnAppear is sent at creation; OnViewGone is sent when the view
 * model is cleared, before the scope is closed.
 */
package com.dalralix.base.buildingList

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class BuildingListViewModel : ViewModel(), KoinComponent {
    private val scope: Scope = getKoin().getOrCreateScope("buildingListScopeId", named("buildingListScope"))

    val store: Store<BuildingListState, BuildingListAction> by scope.inject(named("buildingListStore"))

    /**
     * Eager sharing starts collecting at once, so state holds a default BuildingListState until
     * the store emits.
     */
    val state: StateFlow<BuildingListState> = store.state.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = BuildingListState()
    )

    init {
        store.send(BuildingListAction.OnAppear(viewModelScope))
    }

    override fun onCleared() {
        store.send(BuildingListAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
