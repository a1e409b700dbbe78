/*
 * Holds an optional total duration text and the list of training groups.
 */
package com.dalralix.episodedetail

data class EpisodeTrainingPlan (val totalDuration: String?, val trainingGroups: List<EpisodeTrainingPlanGroup>)
