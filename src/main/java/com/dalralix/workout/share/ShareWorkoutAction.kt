/*
 * Two share-workout actions: OnAppear carries a coroutine scope via ScopedAction; OnViewGone
 * carries no data.
 */
package com.dalralix.workout.share

import com.dalralix.kmmposable.ScopedAction
import kotlinx.coroutines.CoroutineScope

sealed class ShareWorkoutAction {

    class OnAppear(override val scope: CoroutineScope) : ShareWorkoutAction(), ScopedAction

    data object OnViewGone : ShareWorkoutAction()
}
