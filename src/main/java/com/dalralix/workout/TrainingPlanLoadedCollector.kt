/*
 * Unpacks each WorkoutClient.TrainingWorkout into a WorkoutAction.TrainingPlanLoaded and emits
 * that downstream, one action per value.
 */
package com.dalralix.workout

import kotlinx.coroutines.flow.FlowCollector

class TrainingPlanLoadedCollector(
    private val downstream: FlowCollector<WorkoutAction.TrainingPlanLoaded>
) : FlowCollector<WorkoutClient.TrainingWorkout> {
    /**
     * The enrolled plan, workout and attachment flag are passed positionally, so their order must
     * match TrainingPlanLoaded's parameters.
     */
    override suspend fun emit(value: WorkoutClient.TrainingWorkout) =
        downstream.emit(
            WorkoutAction.TrainingPlanLoaded(
                value.enrolledTrainingPlan,
                value.workout,
                value.isWorkoutAttached
            )
        )
}
