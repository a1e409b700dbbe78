/*
 * Connects a Koin-scoped store to the Android view-model lifecycle. The store's state is mirrored
 * as a StateFlow, OnAppear is sent on creation, and clearing sends OnViewGone before closing the
 * scope.
 */
package com.dalralix.workout.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class ShareWorkoutViewModel() : ViewModel(), KoinComponent {
    /**
     * getOrCreateScope reuses an open scope with this id, so other holders share the same store.
     */
    private val scope = getKoin().getOrCreateScope("workoutScopeId", named("workoutScope"))
    val store: Store<ShareWorkoutState, ShareWorkoutAction> by
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { scope.get(named("shareWorkoutStore")) }

    /**
     * Reading store here resolves the lazy store during construction; Eagerly keeps state current
     * even without collectors.
     */
    val state: StateFlow<ShareWorkoutState> =
        store.state.stateIn(
            scope = viewModelScope,
            initialValue = ShareWorkoutState(),
            started = SharingStarted.Eagerly,
        )

    init {
        store.send(ShareWorkoutAction.OnAppear(viewModelScope))
    }

    override fun onCleared() {
        // Sent before scope.close() so the store is still reachable while handling it.
        store.send(ShareWorkoutAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
