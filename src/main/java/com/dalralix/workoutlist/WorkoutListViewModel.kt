package com.dalralix.workoutlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

/**
 * Holds the Logs tab's store (scope "workoutListScope", whose id the reducer looks up) for [WorkoutListScreen]. The
 * scope stays open once the view model is cleared: the reducer still reads it for a page that arrives after (a tab left
 * while its page loads), and the next view model takes it up again.
 */
internal class WorkoutListViewModel : ViewModel(), KoinComponent {
    private val scope = getKoin().getOrCreateScope("workoutListScopeId", named("workoutListScope"))

    val store: Store<WorkoutListState, WorkoutListAction> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(qualifier = named("workoutListStore"))
    }

    val state: StateFlow<WorkoutListState> = store.state.stateIn(viewModelScope, SharingStarted.Eagerly, WorkoutListState())

    init {
        store.send(WorkoutListAction.OnAppear(viewModelScope))
    }

    override fun onCleared() {
        store.send(WorkoutListAction.OnViewGone)
        super.onCleared()
    }
}
