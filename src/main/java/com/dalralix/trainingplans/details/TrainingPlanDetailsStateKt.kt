/*
 * Turns the details state into the view state the UI draws. Labels come from Compose string
 * resources, so the mapping must run inside a composition. The caller's callbacks pass through
 * unchanged, while plan, week and workout data are flattened with blank or empty defaults. A
 * missing plan gives an empty view with a no-op banner. Banner images become deferred composable
 * lambdas that build an asset descriptor and draw it through the shared image loader.
 */
package com.dalralix.trainingplans.details

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.uitheme.TrainingPlanViewState
import com.dalralix.uitheme.TrainingWorkoutState
import com.dalralix.uitheme.TrainingWorkoutViewState
import com.dalralix.uitheme.WeekPlanViewState
import com.dalralix.uitheme.zrxButtonRed
import com.selbevo.uitheme.R

// region Extension functions
@Composable
fun TrainingPlanDetailsState.mapToViewState(
    workoutButtonClicked: (String) -> Unit,
    leaveAction: () -> Unit,
    onButtonAction: () -> Unit,
    onEnrollDialogDismissed: () -> Unit,
    onEnrollDialogConfirmed: () -> Unit,
    onLeaveDialogDismissed: () -> Unit,
    onLeaveDialogConfirmed: () -> Unit,
) : TrainingPlanViewState = TrainingPlanViewState(
    banner = trainingPlanInfo?.banner?.loadImage(ImageSizeProfile.FULL_WIDTH)
        ?: { _, _ -> /* noop */ },
    title = trainingPlanInfo?.title ?: "",
    description = trainingPlanInfo?.description ?: "",

    isEnrolled = trainingPlanInfo?.isEnrolledToThisTrainingPlan ?: false,
    weekPlans = trainingPlanInfo?.weeks?.map { weekInfo ->
        WeekPlanViewState(
            title = weekInfo.title ?: "",
            trainingWorkouts = weekInfo.workouts.map { workoutInfo ->
                TrainingWorkoutViewState(
                    id = workoutInfo.id,
                    duration = workoutInfo.duration ?: "",
                    description = workoutInfo.description ?: "",
                    title = weekInfo.dateRange ?: "",
                    image = workoutInfo.weekDay ?: "",
                    buttonText =
                        if (workoutInfo.attachedRunLogId == null) {
                            // The label depends only on whether a run log is attached: no log
                            // gives the attach action, and any log gives the view action.
                            stringResource(
                                R.string.trainingPlans_attachRunAction
                            )
                        } else {
                            stringResource(
                                R.string.trainingPlans_viewRunAction
                            )
                        },
                    workoutState =
                        when {
                            // A workout counts as complete only when it succeeded and has a log; a
                            // success flag without a log still falls through to NOT_ATTACHED.
                            workoutInfo.isCompletedSuccessfully &&
                                    workoutInfo.attachedRunLogId != null ->
                                TrainingWorkoutState.COMPLETE
                            workoutInfo.attachedRunLogId != null ->
                                TrainingWorkoutState.INCOMPLETE
                            else -> TrainingWorkoutState.NOT_ATTACHED
                        }
                )
            }
        )
    } ?: emptyList(),

    buttonText =
        when {
            // A null plan also takes this branch, and nextWorkoutDuration is then read through a
            // null receiver, so buttonText ends up null. The same happens for an enrolled plan
            // whose next workout duration is null.
            trainingPlanInfo == null ||
                    trainingPlanInfo.isEnrolledToThisTrainingPlan -> {
                trainingPlanInfo?.nextWorkoutDuration?.let { duration ->
                    if (trainingPlanInfo?.nextRun != null) {
                        // When a next run is scheduled, the duration fills the format argument;
                        // when enrolled without one, the generic start-a-run label is shown in
                        // uppercase.
                        stringResource(
                            R.string.trainingPlans_nextMissionAction_format,
                            duration
                        )
                    }
                    else {
                        stringResource(R.string.intent_start_a_run)
                            .uppercase()
                    }
                }
            }
            else ->
                stringResource(
                    R.string.trainingPlans_enrolAction
                )
        },
    buttonAction =
        if (trainingPlanInfo?.isEnrolledToThisTrainingPlan == true &&
            trainingPlanInfo?.nextRun == null
        ) {
            // An enrolled user with no next run gets no action, matching the start-a-run label; a
            // null plan or an unenrolled user still gets onButtonAction.
            null
        }
        else
            onButtonAction,
    workoutButtonClicked = workoutButtonClicked,
    leaveAction = leaveAction,

    isEnrollDialogVisible = isEnrollConfirmationDialogVisible,
    enrollDialogConfirmed = onEnrollDialogConfirmed,
    enrollDialogDismissed = onEnrollDialogDismissed,
    leaveDialogConfirmed = onLeaveDialogConfirmed,
    leaveDialogDismissed = onLeaveDialogDismissed,
    isLeaveDialogVisible = isLeaveConfirmationDialogVisible
)

/**
 * Returns a lambda instead of drawing, so the view state can hold the banner while the layout
 * picks the modifier and content scale when it invokes it. The image is requested as WEBP at the
 * given size profile over a red background.
 */
fun Identifier.NcsAsset.loadImage(
    imageSizeProfile: ImageSizeProfile
) : @Composable (Modifier, ContentScale) -> Unit = { modifier, contentScale ->
    ImageLoaderView(
        descriptor = ImageAssetDescriptor(
            identifier = this,
            sizeProfile = imageSizeProfile,
            format = NcsImageFormat.WEBP
        ),
        modifier = modifier.background(Color.zrxButtonRed),
        contentScale = contentScale
    )
}
// endregion Extension functions
