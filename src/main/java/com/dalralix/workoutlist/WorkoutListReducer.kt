/*
 * Reduces workout list actions into state changes and effects, resolving WorkoutListClient from
 * the "workoutListScopeId" Koin scope each time a branch needs it. OnAppear starts three streams:
 * a first LoadNextPage, sync status and the stored distance unit. Each LoadNextPage fetches from
 * an offset equal to the number of workouts already grouped, then emits RecordsLoaded, which
 * stores the page and advances pageNumber. Deletion takes two steps: the chosen id is held in
 * state until a confirm or cancel. A navigation target stays in state until Navigated clears it.
 */
package com.dalralix.workoutlist

import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.cancellable
import com.dalralix.kmmposable.fireAndForget
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import com.dalralix.uitheme.ListState
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class WorkoutListReducer : BaseReducer<WorkoutListState, WorkoutListAction>(), AnalyticsContract,
    KoinComponent {

    override val screenName = "WorkoutListView"

    override fun reduceTraced(
        state: Mutable<WorkoutListState>, action: WorkoutListAction
    ): Effect<WorkoutListAction> = when (action) {
        is WorkoutListAction.OnAppear ->
            Effect {
                logScreenView()

                // The client is looked up inside the effect, so the scope must exist when the
                // effect runs, not when OnAppear is reduced.
                val client = getKoin().getScope("workoutListScopeId")
                    .get<WorkoutListClient>()

                merge(
                    flowOf(WorkoutListAction.LoadNextPage),
                    client.isSyncing().map { WorkoutListAction.SyncingStatusChanged(it) },
                    flow {
                        // This flow emits the distance unit once; it does not watch for later
                        // settings changes.
                        val settings = get<SettingsInteractor>()
                            .getInterfaceSettings()
                        emit(WorkoutListAction.DistanceUnitChanged(settings.distanceUnit))
                    }
                )
            }

        is WorkoutListAction.DistanceUnitChanged -> state.mutateWithoutEffects {
            copy(distanceUnit = action.distanceUnit)
        }

        is WorkoutListAction.RecordsLoaded ->
            state.mutateWithoutEffects {
                val client = getKoin().getScope("workoutListScopeId")
                    .get<WorkoutListClient>()
                copy(
                    pagedWorkouts = action.pagedWorkouts,
                    totalWorkoutGroups = client.groupedWorkoutListPerMonth(action.pagedWorkouts.values.flatten()),
                    pageNumber = action.pageNumber,
                    canPaginate = action.canPaginate,
                    listState = action.listState
                )
            }

        is WorkoutListAction.ItemSelected ->
            WorkoutListAction.NavigateToDestination(
                ZrxMainDestination.WorkoutScreen(action.recordId, false)
            ).asEffect()

        is WorkoutListAction.NavigateToDestination ->
            state.mutateWithoutEffects { copy(destinationToNavigateTo = action.destinationRoute) }

        is WorkoutListAction.Navigated ->
            state.mutateWithoutEffects { copy(destinationToNavigateTo = null) }

        is WorkoutListAction.ItemSelectedForDeletion ->
            state.mutateWithoutEffects { copy(recordIdToDelete = action.recordId) }

        WorkoutListAction.DeleteConfirmed -> {
            // The id is read while the action is reduced, so clearing recordIdToDelete later does
            // not change which record is deleted.
            val recordId = state().recordIdToDelete

            val client = getKoin().getScope("workoutListScopeId")
                .get<WorkoutListClient>()

            asEffect {
                client.deleteWorkout(recordId = recordId)
                WorkoutListAction.RunDeleted
            }
        }

        // Both outcomes close the pending deletion by clearing the stored id.
        WorkoutListAction.DeleteCancelled,
        WorkoutListAction.RunDeleted -> state.mutateWithoutEffects {
            copy(recordIdToDelete = null)
        }

        is WorkoutListAction.SyncingStatusChanged -> state.mutateWithoutEffects {
            copy(isRefreshing = action.isSyncing)
        }

        WorkoutListAction.PulledToRefresh -> {
            val client = getKoin().getScope("workoutListScopeId")
                .get<WorkoutListClient>()

            // No action comes back from here; isRefreshing follows the isSyncing stream opened on
            // appear.
            fireAndForget {
                client.refreshWorkouts()
            }
        }

        // A list whose last page came back short has no next page. A request sent from an older view state would
        // load offset 0 again under the next page's key, listing the runs twice.
        WorkoutListAction.LoadNextPage -> if (!state().canPaginate) noEffect() else {
            state.mutateWithEffect(
                {
                    copy(
                        listState = if (pageNumber == 0) ListState.IDLE else ListState.PAGINATING
                    )
                },
                {
                    val client = getKoin().getScope("workoutListScopeId")
                        .get<WorkoutListClient>()
                    val currentState = state()
                    // The offset counts loaded workouts, not pages: groups of 12 and 8 workouts
                    // give an offset of 20.
                    val totalWorkouts = currentState.totalWorkoutGroups.sumOf { it.workouts.size }
                    val data = client.getWorkoutListPaged(totalWorkouts)
                    data.map { workouts ->
                        val map = state().pagedWorkouts.toMutableMap()
                        // The page goes under the page number from the start of the request, e.g.
                        // key 2, and pageNumber becomes 3.
                        map[currentState.pageNumber] = workouts
                        WorkoutListAction.RecordsLoaded(
                            pagedWorkouts = map,
                            // A full page of 20 means more records may follow
                            canPaginate = workouts.size == WorkoutListClient.PAGE_SIZE,
                            pageNumber = currentState.pageNumber + 1,
                            listState = ListState.IDLE
                        )
                    }.asEffect().cancellable(LOAD_WORKOUTS_CANCELLABLE)
                })
        }

        else -> noEffect()
    }

    companion object {
        const val LOAD_WORKOUTS_CANCELLABLE = "loadNextPage"
    }
}
