/*
 * Maps a flow of TrainingWorkout values to TrainingPlanLoaded actions. Each collect call collects
 * the upstream flow through TrainingPlanLoadedCollector.
 */
package com.dalralix.workout

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrainingPlanLoadedFlow(private val upstream: Flow<WorkoutClient.TrainingWorkout>) :
    Flow<WorkoutAction.TrainingPlanLoaded> {
    override suspend fun collect(collector: FlowCollector<WorkoutAction.TrainingPlanLoaded>) =
        upstream.collect(TrainingPlanLoadedCollector(collector))
}
