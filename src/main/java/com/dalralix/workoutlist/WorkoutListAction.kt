/*
 * Lists the events the workout list reacts to: screen lifecycle, user gestures, page loading, sync
 * and unit changes, the deletion confirmation flow and navigation.
 */
package com.dalralix.workoutlist

import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.ListState
import kotlinx.coroutines.CoroutineScope

internal sealed class WorkoutListAction {

  /**
   * Exposes the coroutine scope it carries through the ScopedAction override.
   */
  class OnAppear(override val scope: CoroutineScope) : WorkoutListAction(), ScopedAction

  /**
   * Delivers workouts keyed by page number, whether another page can still be fetched, the number
   * of the page just loaded and the resulting list state.
   */
  class RecordsLoaded(
      val pagedWorkouts: Map<Int, List<Workout>>,
      val canPaginate: Boolean,
      val pageNumber: Int,
      val listState: ListState
  ) : WorkoutListAction()

  object PulledToRefresh : WorkoutListAction()

  object LoadNextPage : WorkoutListAction()

  class ItemSelected(val recordId: String) : WorkoutListAction()

  /**
   * Only this action names a record for deletion; DeleteConfirmed and DeleteCancelled carry no id.
   */
  class ItemSelectedForDeletion(val recordId: String) : WorkoutListAction()

  class NavigateToDestination(val destinationRoute: ZrxMainDestination) : WorkoutListAction()

  class SyncingStatusChanged(val isSyncing: Boolean) : WorkoutListAction()

  class DistanceUnitChanged(val distanceUnit: DistanceUnit) : WorkoutListAction()

  object DeleteConfirmed : WorkoutListAction()

  object DeleteCancelled : WorkoutListAction()

  object RunDeleted : WorkoutListAction()

  object Navigated : WorkoutListAction()

  object OnViewGone : WorkoutListAction()
}
