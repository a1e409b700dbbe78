/*
 * One task entry in a training plan: a duration value with its goal-type measure and colour. It
 * also has an optional icon, an optional description and an optional document identifier for more
 * information.
 */
package com.dalralix.episodedetail

import androidx.compose.ui.graphics.Color
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsEpisode

data class EpisodeTrainingPlanItem (
    val durationBackgroundColor: Color,
    val durationValue: Int,
    val durationMeasure: NcsEpisode.ExerciseActivity.GoalType,
    val icon: Identifier.NcsAsset?,
    val taskDescription: String?,
    val moreInfoExerciseIdentifier: Identifier.NcsDocument?
)
