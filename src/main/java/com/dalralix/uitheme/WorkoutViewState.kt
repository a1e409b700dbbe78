/*
 * Immutable snapshot of one workout screen: display strings, chart points, metric and split lists,
 * nullable composable slots for the background image and story icon, flags such as
 * showDeleteDialog and editModeEnabled, and the callbacks the UI invokes on user actions. As a
 * data class, it expresses a change of screen as a new instance, for example through copy().
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.dalralix.models.utils.MarkerPoint
import com.dalralix.models.utils.SpeedPoint

/**
 * Only trainingPlanIncluded and leaderboardIncluded have defaults, so every other property must be
 * passed when constructing. The generated equals and hashCode also cover the lambda and composable
 * properties, and lambda literals compare by reference, so two states with identical data but
 * newly created lambdas are not equal.
 */
data class WorkoutViewState(
    val imageBackground: (@Composable (Modifier, ContentScale) -> Unit)?,
    val storyIcon: (@Composable (Modifier, ContentScale) -> Unit)?,
    val speedPoints: List<SpeedPoint>,
    val splitMarkerPoints: List<MarkerPoint>,
    val title: String,
    val time: String,
    val metrics: List<WorkoutMetric>,
    val splits: List<Pair<String, Double>>,
    val showUpgrade: Boolean,
    val upgradeTitle: String,
    val upgradeDescription: String,
    val trainingPlanIncluded: TrainingPlanIncluded? = null,
    val leaderboardIncluded: LeaderboardIncluded? = null,
    val collectibles: List<WorkoutCollectible>,
    val timelineEvents: List<WorkoutTimelineEvent>,
    val distanceUnitsIsKm: Boolean,
    val showDeleteDialog: Boolean,
    val editModeEnabled: Boolean,
    val onClickUploadToHealthConnect: () -> Unit,
    val onClickMap: () -> Unit,
    val onclickUpgrade: () -> Unit,
    val onCollectibleSelected: (String) -> Unit,
    val onBackArrowClicked: () -> Unit,
    val onClickEdit: () -> Unit,
    val onClickDelete: () -> Unit,
    val onDeleteClicked: () -> Unit,
    val onDismissClicked: () -> Unit,
    val onClickDistance: () -> Unit,
    val onClickDuration: () -> Unit,
    val onClickSteps: () -> Unit,
    val onClickShareWorkout: () -> Unit,
    val editDurationPicker: MetricPicker?,
    val editDistancePicker: MetricPicker?,
    val editStepsPicker: MetricEditor?
)
