/*
 * Bundles workout task sections with optional duration and completion-date text, plus a callback
 * for clicking that date.
 */
package com.dalralix.uitheme.episodeDetails

import com.dalralix.uitheme.WorkoutTaskGroup

data class WorkoutTrainingPlan(
    val duration: String?,
    val dateCompleted: String?,
    val dateCompletedOnClick: () -> Unit,
    val sections: List<WorkoutTaskGroup>
)
