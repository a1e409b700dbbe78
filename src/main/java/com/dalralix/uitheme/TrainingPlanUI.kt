/*
 * Draws a training plan screen from a TrainingPlanViewState: a banner that fades to black, the
 * title, the description, a notice for users who are not enrolled, the list of weeks with their
 * workouts, an optional floating button and two confirmation dialogs. TrainingPlanView passes each
 * week to WeekPlanView, which draws every workout through TrainingWorkoutView. The enrollment flag
 * and the workout click callback go down through both levels unchanged. Apart from the scroll
 * position, these views keep no state, so any visible change, such as a dialog appearing, comes
 * from a new state value.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.selbevo.uitheme.R

/**
 * Because this is an extension on ZrxTheme, callers need a ZrxTheme receiver.
 * deviceSpecificBottomPadding feeds both the closing spacer and the floating button's bottom
 * padding, so one value keeps both clear of the device's navigation area.
 */
@Composable
fun ZrxTheme.TrainingPlanView(
    state: TrainingPlanViewState,
    onBack: () -> Unit,
    deviceSpecificBottomPadding: Dp = deviceBottomNavigationHeight(),
    modifier: Modifier = Modifier,
) {
    BackButton(onBack = onBack) {
        // The Box stacks the scrolling column and the floating button. The button is emitted after
        // the column, so it is drawn on top of the content, pinned to the bottom centre.
        Box(modifier = modifier.fillMaxSize()) {
            // The whole page scrolls as a single column. spacedBy puts 10dp between every direct
            // child, including each week block and the final spacer.
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Box {
                    // banner is called like a composable lambda with a 200dp-tall full-width
                    // modifier. FillWidth scales the content to that width and keeps its aspect
                    // ratio.
                    state.banner(Modifier.fillMaxWidth().height(200.dp), ContentScale.FillWidth)
                    // The gradient covers the lowest 62dp of the 200dp banner. It goes from fully
                    // transparent to opaque zrxBlack, so the image blends into black at its lower
                    // edge.
                    VerticalGradient(
                        modifier = Modifier.fillMaxWidth().height(62.dp).align(Alignment.BottomCenter),
                        colors = listOf(Color.zrxBlack.copy(alpha = 0f), Color.zrxBlack.copy(alpha = 1f)),
                    )
                }
                // SpaceBetween pins the title to the left and the leave action to the right. When
                // the user is not enrolled, the row holds only the title.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        text = state.title,
                        style = MaterialTheme.typography.zrxEpisodeTitle,
                        color = Color.zrxWhite,
                    )
                    // Leave-plan action, only offered while enrolled
                    if (state.isEnrolled) {
                        // clip comes before clickable, so the touch ripple stays inside the
                        // rounded shape. The integer 24 is a corner percentage. The padding after
                        // clickable grows the touch area inside that clip.
                        Row(
                            modifier = Modifier.padding(horizontal = 8.dp).clip(RoundedCornerShape(24))
                                .clickable(onClick = state.leaveAction)
                                .padding(8.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // contentDescription is null because the Text beside it names the
                            // action. A 50 percent corner on a 24dp square draws a circle, and the
                            // 2dp padding leaves the glyph 20dp across.
                            Icon(
                                imageVector = Icons.Filled.Close,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(24.dp)
                                    .background(Color.zrxDarkCharcoal, RoundedCornerShape(50))
                                    .padding(2.dp),
                            )
                            Text(
                                modifier = Modifier.padding(start = 8.dp),
                                text = stringResource(id = R.string.trainingPlans_leaveAction),
                                style = MaterialTheme.typography.zrxMainContent,
                                color = Color.zrxGraySubtitle,
                            )
                        }
                    }
                }
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = state.description,
                    style = MaterialTheme.typography.zrxMainContent,
                    color = Color.zrxWhite,
                )
                // This notice is the counterpart of the leave action: isEnrolled shows exactly one
                // of the two.
                if (!state.isEnrolled) {
                    Column(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Text(
                            modifier = Modifier.padding(top = 5.dp),
                            text = stringResource(id = R.string.trainingPlans_notEnrolledTitle),
                            style = MaterialTheme.typography.zrxHeroMainContent,
                            color = Color.zrxWhite,
                        )
                        Text(
                            text = stringResource(
                                id = R.string.training_plans_not_enroled_description
                            ),
                            style = MaterialTheme.typography.zrxMainContent,
                            color = Color.zrxGraySubtitle,
                        )
                    }
                }
                ZrxTheme.Divider(modifier = Modifier.padding(horizontal = 16.dp))
                // Weeks appear in list order. Every week receives the same enrollment flag and the
                // same workoutButtonClicked callback, which later receives a workout id.
                state.weekPlans.forEach { weekPlan ->
                    WeekPlanView(
                        trainingWorkout = weekPlan,
                        isEnrolled = state.isEnrolled,
                        onClick = state.workoutButtonClicked,
                    )
                }
                // Leaves room below the list for the floating button and the navigation bar
                Spacer(modifier = Modifier.height(deviceSpecificBottomPadding + 48.dp))
            }
            // The button is composed only when buttonText is non-null. Horizontal paddings add up
            // in order, 44dp plus 16dp, for 60dp on each side. The bottom gap is the device
            // padding plus 4dp.
            state.buttonText?.let { text ->
                ZrxTheme.ButtonBlue(
                    onClick = state.buttonAction?.let { { it() } } ?: {},
                    modifier = Modifier
                        .padding(horizontal = 44.dp)
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = deviceSpecificBottomPadding + 4.dp),
                    enabled = state.buttonAction != null,
                    text = text,
                )
            }
        }
    }
    // The dialogs sit outside BackButton and are shown only through the state flags. Tapping
    // outside and pressing Cancel both call enrollDialogDismissed, so they behave the same way.
    if (state.isEnrollDialogVisible) {
        ZrxTheme.AlertDialog(
            title = R.string.trainingPlans_alreadyTrainingTitle,
            description = R.string.trainingPlans_alreadyTrainingMessage,
            onDismissRequest = { state.enrollDialogDismissed() },
            confirmButtonText = R.string.trainingPlans_alreadyTrainingEnrolAction,
            onConfirmButtonClick = { state.enrollDialogConfirmed() },
            dismissButtonText = R.string.global_cancel,
            onDismissButtonClick = { state.enrollDialogDismissed() },
        )
    }
    // This dialog reuses the leave action's label for its confirm button. As with the enroll
    // dialog, dismissing and cancelling both go to leaveDialogDismissed, and only
    // leaveDialogConfirmed tells the state to proceed.
    if (state.isLeaveDialogVisible) {
        ZrxTheme.AlertDialog(
            title = R.string.trainingPlans_leaveAlertTitle,
            description = R.string.trainingPlans_leaveAlertMessage,
            onDismissRequest = { state.leaveDialogDismissed() },
            confirmButtonText = R.string.trainingPlans_leaveAction,
            onConfirmButtonClick = { state.leaveDialogConfirmed() },
            dismissButtonText = R.string.global_cancel,
            onDismissButtonClick = { state.leaveDialogDismissed() },
        )
    }
}

/**
 * Draws one week as a heading followed by its workouts. It draws nothing else itself and forwards
 * isEnrolled and onClick to each TrainingWorkoutView.
 */
@Composable
fun WeekPlanView(
    trainingWorkout: WeekPlanViewState,
    isEnrolled: Boolean,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The two paddings stack: 8dp + 16dp gives 24dp above the heading and 8dp below it.
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .padding(top = 16.dp),
            text = trainingWorkout.title,
            style = MaterialTheme.typography.zrxCarouselBanner,
            color = Color.zrxWhite,
        )
        // Dividers go only before items after the first, so n workouts get n − 1 dividers and an
        // empty list leaves just the heading. Their start inset is 16 + 56 + 16 = 88dp.
        state@ trainingWorkout.trainingWorkouts.forEachIndexed { index, workout ->
            if (index != 0) {
                // Indented to line up with the text column, past the 56dp badge
                ZrxTheme.Divider(
                    modifier = Modifier.padding(start = 16.dp + 56.dp + 16.dp),
                )
            }
            TrainingWorkoutView(
                trainingWorkout = workout,
                isEnrolled = isEnrolled,
                onClick = onClick,
            )
        }
    }
}

/**
 * Lays out one workout row: a 56dp status badge, a text column that takes the free width, and, for
 * enrolled users, an action label at the end.
 */
@Composable
fun TrainingWorkoutView(
    trainingWorkout: TrainingWorkoutViewState,
    isEnrolled: Boolean,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This local modifier hides the parameter of the same name, which the Row has already
        // used; this one styles only the badge. As an expression, the when must cover every
        // TrainingWorkoutState. COMPLETE gets a green fill, INCOMPLETE an orange fill, and
        // NOT_ATTACHED a 1dp white outline with no fill.
        val modifier = when (trainingWorkout.workoutState) {
            TrainingWorkoutState.COMPLETE -> Modifier
                .size(56.dp)
                .background(color = Color.zrxTableGreen, shape = RoundedCornerShape(4.dp))

            TrainingWorkoutState.INCOMPLETE -> Modifier
                .size(56.dp)
                .background(color = Color.zrxTableOrange, shape = RoundedCornerShape(4.dp))

            TrainingWorkoutState.NOT_ATTACHED -> Modifier
                .size(56.dp)
                .border(width = 1.dp, color = Color.zrxWhite, shape = RoundedCornerShape(4.dp))
        }
        Box(
            modifier = modifier,
        ) {
            // The image field is drawn as text centred in the badge, not loaded as a picture. The
            // 4dp padding keeps it off the badge edges.
            Text(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(4.dp),
                text = trainingWorkout.image,
                style = MaterialTheme.typography.zrxCarouselBanner,
                color = Color.zrxWhite,
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) gives this column all the width the badge, the spacer and the action label
        // leave over. This keeps the action label at the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = trainingWorkout.title,
                style = MaterialTheme.typography.zrxHeroMainContent,
                color = Color.zrxWhite,
            )
            Text(
                text = trainingWorkout.description,
                style = MaterialTheme.typography.zrxMainContent,
                color = Color.zrxGraySubtitle,
            )
            Text(
                text = trainingWorkout.duration,
                style = MaterialTheme.typography.zrxDetail.copy(
                    fontWeight = FontWeight.Normal,
                ),
                color = Color.zrxGraySubtitle,
            )
        }
        // Only enrolled users see the action. Its clip, clickable and padding order matches the
        // leave action, with a rounded ripple and a touch area 8dp larger on every side.
        if (isEnrolled) {
            Text(
                modifier = Modifier
                    .clip(RoundedCornerShape(24))
                    .clickable {
                        // Sends the workout's id string, not the whole state object, up through
                        // WeekPlanView to state.workoutButtonClicked.
                        onClick(trainingWorkout.id)
                    }
                    .padding(8.dp),
                text = trainingWorkout.buttonText,
                style = MaterialTheme.typography.zrxButtonLabel,
                color = Color.zrxWhite,
                textAlign = TextAlign.End,
            )
        }
    }
}

@Preview
@Composable
fun TrainingPlanViewPreview() {
    ZrxTheme.Theme {

    }
}
