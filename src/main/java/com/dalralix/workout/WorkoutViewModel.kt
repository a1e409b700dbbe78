package com.dalralix.workout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalralix.kmmposable.Store

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class WorkoutViewModel(recordId: String, workoutJustEnded: Boolean) : ViewModel(), KoinComponent {
    /**
     * Fixed id, so live instances share one workout scope; each still gets its own record's client.
     */
    private val scope = getKoin().getOrCreateScope("workoutScopeId", named("workoutScope"))
    val store: Store<WorkoutState, WorkoutAction> by scope.inject(named("workoutStore"), LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * Eagerly collects from construction; holds WorkoutState() until the store emits.
     */
    val state: StateFlow<WorkoutState> = store.state.stateIn(viewModelScope, SharingStarted.Eagerly, WorkoutState())

    init {
        live++
        store.send(WorkoutAction.OnAppear(recordId, workoutJustEnded, viewModelScope))
    }

    override fun onCleared() {
        // Only the last live workout screen empties the shared state and closes the scope: an earlier one
        // still on the back stack sends its Back through them. Sent before scope.close() so the scoped store still receives it.
        if (--live == 0) {
            store.send(WorkoutAction.OnViewGone)
            scope.close()
        }
        super.onCleared()
    }

    private companion object {
        var live = 0
    }
}
