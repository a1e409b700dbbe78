/*
 * Groups task items with a repeat count and a background colour.
 */
package com.dalralix.episodedetail

import androidx.compose.ui.graphics.Color

data class EpisodeTrainingPlanGroup (
    val repeatCount: Int,
    val taskItems: List<EpisodeTrainingPlanItem>,
    val backgroundColor: Color,
)
