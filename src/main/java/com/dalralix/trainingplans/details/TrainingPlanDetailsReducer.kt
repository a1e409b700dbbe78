/*
 * Drives the training plan details screen as a reducer: each action either updates the immutable
 * state through `copy`, emits follow-up actions as effects, or both. Loading starts on `OnAppear`,
 * which streams plan info from a Koin-scoped client into `TrainingPlanLoaded`. The main button,
 * the enroll and leave dialogs, and the workout buttons all branch on the enrollment flags of the
 * loaded plan. Navigation is two-step: `NavigateToDestination` stores a route, and `Navigated`
 * must follow to clear it.
 */
package com.dalralix.trainingplans.details

import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.fireAndForget
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView

import kotlinx.coroutines.flow.mapNotNull

internal class TrainingPlanDetailsReducer :
    BaseReducer<TrainingPlanDetailsState, TrainingPlanDetailsAction>(), AnalyticsContract {

    override val screenName: String = "TrainingPlanDetailsView"

    override fun reduceTraced(
        state: Mutable<TrainingPlanDetailsState>,
        action: TrainingPlanDetailsAction
    ): Effect<TrainingPlanDetailsAction> = when (action) {
        is TrainingPlanDetailsAction.NavigateToDestination -> {
            // The route stays in state until a `Navigated` action sets it back to null.
            state.mutateWithoutEffects { copy(destinationRouteToNavigateTo = action.destinationRoute) }
        }
        is TrainingPlanDetailsAction.Navigated -> {
            state.mutateWithoutEffects { copy(destinationRouteToNavigateTo = null) }
        }
        is TrainingPlanDetailsAction.TrainingPlanLoaded -> {
            state.mutateWithoutEffects { copy(trainingPlanInfo = action.trainingPlanInfo) }
        }
        is TrainingPlanDetailsAction.OnAppear -> Effect {
            logScreenView()
            getKoin()
                .getScope("trainingPlanDetailsScopeId")
                .get<TrainingPlanDetailsClient>()
                .getTrainingPlanInfo(action.id)
                .mapNotNull { trainingPlanInfo -> TrainingPlanDetailsAction.TrainingPlanLoaded(trainingPlanInfo) }
        }
        TrainingPlanDetailsAction.OnButtonPressed -> {
            // With no plan loaded, both enrollment checks are false and the button falls through
            // to `Enroll`. Enrolled here gives `NextWorkout`. Enrolled only in another plan opens
            // the confirmation dialog first. Enrolled nowhere gives `Enroll` directly.
            when {
                state().trainingPlanInfo?.isEnrolledToThisTrainingPlan == true -> {
                    TrainingPlanDetailsAction.NextWorkout.asEffect()
                }
                state().trainingPlanInfo?.isEnrolledToThisTrainingPlan == false
                        && state().trainingPlanInfo?.isEnrolledToAnyPlan == true -> {
                    TrainingPlanDetailsAction.ShowEnrollConfirmationDialog.asEffect()
                }
                else -> {
                    TrainingPlanDetailsAction.Enroll.asEffect()
                }
            }
        }
        TrainingPlanDetailsAction.ShowEnrollConfirmationDialog -> {
            state.mutateWithoutEffects { copy(isEnrollConfirmationDialogVisible = true) }
        }
        TrainingPlanDetailsAction.EnrollConfirmationDialogDismissed -> {
            state.mutateWithoutEffects { copy(isEnrollConfirmationDialogVisible = false) }
        }
        TrainingPlanDetailsAction.EnrollConfirmationDialogConfirmed -> {
            // Hides the dialog and, in the same step, re-dispatches `Enroll`, so confirming runs
            // the same path as a direct enroll.
            state.mutateWithEffect(
                mutateFn = { copy(isEnrollConfirmationDialogVisible = false) },
                effect = TrainingPlanDetailsAction.Enroll.asEffect()
            )
        }
        TrainingPlanDetailsAction.Enroll -> {
            val client = getKoin()
                .getScope("trainingPlanDetailsScopeId")
                .get<TrainingPlanDetailsClient>()
            // State is read before the background block starts, so the request uses the identifier
            // present at dispatch time, which is null if no plan has loaded. No result action
            // comes back from this branch.
            val stateSnapshot = state()
            fireAndForget {
                client.enrollToTrainingPlan(stateSnapshot.trainingPlanInfo?.identifier)
            }
        }
        TrainingPlanDetailsAction.ShowLeaveConfirmationDialog -> {
            state.mutateWithoutEffects { copy(isLeaveConfirmationDialogVisible = true) }
        }
        TrainingPlanDetailsAction.LeaveConfirmationDialogDismissed -> {
            state.mutateWithoutEffects { copy(isLeaveConfirmationDialogVisible = false) }
        }
        TrainingPlanDetailsAction.LeaveConfirmationDialogConfirmed -> {
            state.mutateWithEffect(
                mutateFn = { copy(isLeaveConfirmationDialogVisible = false) },
                effect = TrainingPlanDetailsAction.Leave.asEffect()
            )
        }
        TrainingPlanDetailsAction.Leave -> {
            val client = getKoin()
                .getScope("trainingPlanDetailsScopeId")
                .get<TrainingPlanDetailsClient>()
            // Same snapshot pattern as enroll. Any change in enrollment only reaches the screen
            // through a new emission on the `OnAppear` flow.
            val stateSnapshot = state()
            fireAndForget {
                client.leaveTrainingPlan(stateSnapshot.trainingPlanInfo?.identifier)
            }
        }
        is TrainingPlanDetailsAction.AttachRunLog -> {
            noEffect()
        }
        is TrainingPlanDetailsAction.WorkoutButtonClicked -> {
            // Searches the workouts of every week and takes the first whose id matches. The result
            // is null when the plan is not loaded or no workout has that id.
            val workout = state().trainingPlanInfo
                ?.weeks
                ?.flatMap(TrainingPlanWeek::workouts)
                ?.firstOrNull { it.id == action.workoutId }
            when {
                // The attached run is shown only when the user is enrolled in this plan and the
                // workout has a run log id. For example, a non-enrolled user tapping a workout
                // with an attached log still gets the attachment flow.
                state().trainingPlanInfo?.isEnrolledToThisTrainingPlan == true
                        && workout?.attachedRunLogId != null -> {
                    TrainingPlanDetailsAction.StartViewAttachedRunFlow(runLogId = workout.attachedRunLogId)
                }
                else -> TrainingPlanDetailsAction.StartRunAttachmentFlow(workoutId = action.workoutId)
            }.asEffect()
        }
        is TrainingPlanDetailsAction.StartViewAttachedRunFlow -> {
            // Clears any previously picked workout, because viewing an existing run does not
            // attach anything.
            state.mutateWithEffect(
                mutateFn = { copy(selectedWorkoutIdToAttachRunTo = null) },
                effect = TrainingPlanDetailsAction.NavigateToDestination(
                    ZrxMainDestination.WorkoutScreen(action.runLogId)
                ).asEffect()
            )
        }
        is TrainingPlanDetailsAction.StartRunAttachmentFlow -> {
            // Keeps the tapped workout id in state while the user picks a run from the workout
            // list.
            state.mutateWithEffect(
                mutateFn = { copy(selectedWorkoutIdToAttachRunTo = action.workoutId) },
                effect = TrainingPlanDetailsAction.NavigateToDestination(
                    ZrxMainDestination.WorkoutListScreen
                ).asEffect()
            )
        }
        TrainingPlanDetailsAction.NextWorkout -> {
            // Without a loaded plan or a next run, this yields `DoNothing` instead of navigating.
            state().trainingPlanInfo?.nextRun
                ?.let(ZrxMainDestination::EpisodeDetailScreen)
                ?.let(TrainingPlanDetailsAction::NavigateToDestination)
                ?.asEffect()
                ?: TrainingPlanDetailsAction.DoNothing.asEffect()
        }
        else -> noEffect()
    }
}
