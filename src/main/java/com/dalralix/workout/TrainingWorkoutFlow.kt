/*
 * Turns a flow of training plans into a flow of TrainingWorkout values, one value for each emitted
 * plan. A workout is chosen in this order: the workout of the record entry matching the client's
 * record id, then the requested workout id, then the plan's next available workout.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsTrainingPlan
import com.dalralix.gumyocho.models.playerdata.GycTrainingRecord

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrainingWorkoutFlow(
    val flow: Flow<NcsTrainingPlan?>,
    val record: GycTrainingRecord,
    val workoutIdToAttach: String?,
    val client: WorkoutClient,
) :
    Flow<WorkoutClient.TrainingWorkout> {
    override suspend fun collect(collector: FlowCollector<WorkoutClient.TrainingWorkout>) {
        // The record, the workout id and the client are fixed when the flow is built and reused on
        // every collect.
        flow.collect(
            TrainingWorkoutCollector(
                collector = collector,
                record = record,
                workoutIdToAttach = workoutIdToAttach,
                client = client,
            )
        )
    }
}
