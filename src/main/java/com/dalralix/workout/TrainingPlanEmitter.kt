/*
 * Emits one TrainingWorkout built from null, null and false.
 */
package com.dalralix.workout

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<WorkoutClient.TrainingWorkout>.emitTrainingPlan() {
    emit(WorkoutClient.TrainingWorkout(null, null, false))
}
