/*
 * Connects the collection screen to a store held in a named Koin scope, and republishes the
 * store's state as a StateFlow. Creating the view model sends OnAppear with the id. Clearing it
 * sends OnViewGone and then closes the scope.
 */
package com.dalralix.trainingplans.collection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalralix.kmmposable.Store

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class TrainingPlanCollectionViewModel(
    id: String,
) : ViewModel(), KoinComponent {
    /**
     * The scope id is fixed, so getOrCreateScope returns one shared scope to every live instance,
     * and closing it in one instance's onCleared closes it for all.
     */
    val scope: Scope = getKoin().getOrCreateScope(
        "trainingPlanCollectionScopeId",
        named("trainingPlanCollectionScope"),
    )
    val store: Store<TrainingPlanCollectionState, TrainingPlanCollectionAction> by scope.inject(
        named("trainingPlanCollectionStore")
    )

    /**
     * Eager sharing collects from construction onward, which resolves the lazily injected store.
     * Readers see the default state until the store emits.
     */
    val state: StateFlow<TrainingPlanCollectionState> = store.state.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        TrainingPlanCollectionState(),
    )

    init {
        store.send(
            TrainingPlanCollectionAction.OnAppear(
                viewModelScope,
                id,
            )
        )
    }

    override fun onCleared() {
        // This is sent before the scope is closed, so the store gets it while its scope is still
        // open.
        store.send(TrainingPlanCollectionAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
