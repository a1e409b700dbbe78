package com.dalralix.uitheme

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R

const val TAG_WORKOUT_BANNER = "TAG_WORKOUT_BANNER"
const val TAG_WORKOUT_UPGRADE = "TAG_WORKOUT_UPGRADE"
const val TAG_WORKOUT_TRAINING_PLAN = "TAG_WORKOUT_TRAINING_PLAN"
const val TAG_WORKOUT_COLLECTIBLE = "TAG_WORKOUT_COLLECTIBLE"
const val TAG_WORKOUT_TIMELINE_EVENT = "TAG_WORKOUT_TIMELINE_EVENT"
const val TAG_WORKOUT_SPLITS = "TAG_WORKOUT_SPLITS"

// The WorkoutView screen: a scrolling layout that stacks its sections,
// followed by the edit and delete dialogs shown over it.
@Composable
fun ZrxTheme.WorkoutView(
    modifier: Modifier,
    paddingTop: Dp,
    paddingBottom: Dp,
    viewState: WorkoutViewState,
) {
    // The scroll is on the outer Column, so the background header scrolls away with the content.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth(),
    ) {
        // The header grows by the top inset so it draws under the status bar and keeps 210dp of
        // visible height below it; with a 24dp inset it is 234dp tall.
        WorkoutBackground(
            modifier = Modifier
                .fillMaxWidth()
                .height(210.dp + paddingTop),
            paddingTop = paddingTop,
            backgroundUrl = viewState.imageBackground,
            storyIcon = viewState.storyIcon,
            speedPoints = viewState.speedPoints,
            splitMarkerPoints = viewState.splitMarkerPoints,
            onClickMap = viewState.onClickMap,
            onBackArrowClicked = viewState.onBackArrowClicked,
            isKm = viewState.distanceUnitsIsKm,
            onClickEdit = viewState.onClickEdit,
            onClickDeleteWorkout = viewState.onClickDelete,
            editModeEnabled = viewState.editModeEnabled,
            onClickUploadToHealthConnect = viewState.onClickUploadToHealthConnect,
        )
        // The 16dp side padding applies only to the sections below, so the background still spans
        // the full width.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            WorkoutTitle(
                modifier = Modifier.padding(top = 16.dp),
                title = viewState.title,
                time = viewState.time,
                onClickShareWorkout = viewState.onClickShareWorkout,
            )
            MetricsSection(
                modifier = Modifier.padding(top = 24.dp),
                metrics = viewState.metrics,
            )
            // This uses the same flag passed to the background as isKm, so the split labels and
            // the map markers always agree on the unit.
            val splitsDistanceLabel = if (viewState.distanceUnitsIsKm) {
                stringResource(R.string.run_distance_label_km)
            } else {
                stringResource(R.string.run_distance_label_mi)
            }
            SplitsSection(
                modifier = Modifier.padding(top = 16.dp),
                splits = viewState.splits,
                distanceLabel = splitsDistanceLabel,
            )
            if (viewState.showUpgrade) {
                MembershipSection(
                    modifier = Modifier.padding(top = 16.dp),
                    title = viewState.upgradeTitle,
                    description = viewState.upgradeDescription,
                    onClick = viewState.onclickUpgrade,
                )
            }
            // The training and leaderboard sections appear only when their state is non-null.
            viewState.trainingPlanIncluded?.let {
                TrainingSection(
                    modifier = Modifier.padding(top = 16.dp),
                    title = it.title,
                    description = it.description,
                    checked = it.checked,
                    onCheckedChanged = it.onCheckedChanged,
                )
            }
            viewState.leaderboardIncluded?.let {
                LeaderboardSection(
                    modifier = Modifier.padding(top = 16.dp),
                    checked = it.checked,
                    onCheckedChanged = it.onCheckedChanged,
                )
            }
            // Collectibles are left out entirely when the list is empty, while splits and timeline
            // are always shown.
            if (viewState.collectibles.isNotEmpty()) {
                CollectiblesSection(
                    modifier = Modifier.padding(top = 16.dp),
                    collectibles = viewState.collectibles,
                    onCollectibleSelected = viewState.onCollectibleSelected,
                )
            }
            TimeLineSection(
                modifier = Modifier.padding(top = 16.dp),
                timelineEvents = viewState.timelineEvents,
            )
            // Reserves the bottom inset plus 32dp so the last section can scroll clear of anything
            // overlaying the bottom edge.
            Spacer(modifier = Modifier.height(paddingBottom + 32.dp))
        }
    }

    // The dialogs sit outside the scrolling Column. Each one is shown only while its picker state
    // is non-null.
    viewState.editDurationPicker?.let {
        EditMetricDialog(
            title = stringResource(R.string.runlogs_title_edit_duration),
            editPickersList = it.editPickersList,
            onEditDismissed = it.onEditDismissed,
        )
    }
    viewState.editDistancePicker?.let {
        EditMetricDialog(
            title = stringResource(R.string.runlogs_title_edit_distance),
            editPickersList = it.editPickersList,
            onEditDismissed = it.onEditDismissed,
        )
    }
    viewState.editStepsPicker?.let {
        EditMetricDialogSingle(
            title = stringResource(R.string.runlogs_title_edit_steps),
            value = it.value,
            onEditDismissed = it.onEditDismissed,
            label = it.label,
        )
    }
    if (viewState.showDeleteDialog) {
        // Tapping outside and pressing Cancel both call onDismissClicked, so they behave the same;
        // only the positive button deletes.
        ZrxTheme.AlertDialog(
            title = R.string.delete_title_todo,
            message = R.string.runLogs_delete_alertTitle,
            onDismissRequest = viewState.onDismissClicked,
            negativeTitle = R.string.global_cancel,
            onDismissClicked = viewState.onDismissClicked,
            positiveTitle = R.string.global_delete,
            onActionClicked = viewState.onDeleteClicked,
        )
    }
}
