/*
 * Defines the closed set of actions the training plan details screen can send. Actions that carry
 * no data are data objects. Actions that carry a workout id, run log id, destination, loaded plan
 * info or coroutine scope are plain classes, so two instances are equal only when they are the
 * same object.
 */
package com.dalralix.trainingplans.details

import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.CoroutineScope

public sealed class TrainingPlanDetailsAction {
  public data object Leave : TrainingPlanDetailsAction()

  public data object Enroll : TrainingPlanDetailsAction()

  public data object OnButtonPressed : TrainingPlanDetailsAction()

  public data object ShowEnrollConfirmationDialog : TrainingPlanDetailsAction()

  public data object EnrollConfirmationDialogDismissed : TrainingPlanDetailsAction()

  public data object EnrollConfirmationDialogConfirmed : TrainingPlanDetailsAction()

  public data object ShowLeaveConfirmationDialog : TrainingPlanDetailsAction()

  public data object LeaveConfirmationDialogDismissed : TrainingPlanDetailsAction()

  public data object LeaveConfirmationDialogConfirmed : TrainingPlanDetailsAction()

  public data object NextWorkout : TrainingPlanDetailsAction()

  /**
   * Carries the plan info built by the client's flow into the screen state.
   */
  public class TrainingPlanLoaded(
    public val trainingPlanInfo: TrainingPlanInfo,
  ) : TrainingPlanDetailsAction()

  public class NavigateToDestination(
    public val destinationRoute: ZrxMainDestination,
  ) : TrainingPlanDetailsAction()

  public data object Navigated : TrainingPlanDetailsAction()

  public class WorkoutButtonClicked(
    public val workoutId: String,
  ) : TrainingPlanDetailsAction()

  public class StartRunAttachmentFlow(
    public val workoutId: String,
  ) : TrainingPlanDetailsAction()

  public class StartViewAttachedRunFlow(
    public val runLogId: String,
  ) : TrainingPlanDetailsAction()

  public class AttachRunLog(
    public val workoutId: String,
  ) : TrainingPlanDetailsAction()

  /**
   * Implements ScopedAction by overriding its scope property with the CoroutineScope passed in.
   * The id is nullable, and the client turns a null plan id into a null identifier and no plan
   * document.
   */
  public class OnAppear(
    public override val `scope`: CoroutineScope,
    public val id: String?,
  ) : TrainingPlanDetailsAction(), ScopedAction

  public data object OnViewGone : TrainingPlanDetailsAction()

  public data object DoNothing : TrainingPlanDetailsAction()
}
