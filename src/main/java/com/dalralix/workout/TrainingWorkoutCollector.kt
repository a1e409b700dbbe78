package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsTrainingPlan
import com.dalralix.gumyocho.models.playerdata.GycTrainingRecord
import com.dalralix.models.utils.getTheNextAvailableWorkout

import kotlinx.coroutines.flow.FlowCollector

class TrainingWorkoutCollector(
    val collector: FlowCollector<WorkoutClient.TrainingWorkout>,
    val record: GycTrainingRecord,
    val workoutIdToAttach: String?,
    val client: WorkoutClient,
) : FlowCollector<NcsTrainingPlan?> {
    override suspend fun emit(value: NcsTrainingPlan?) {
        // Find the workout for the current run identifier. If this is an existing run
        // whose workout is found in the plan then mark as attached
        val recordEntry = record.entries.find { it.runIdentifier == client.recordId }
        val isAttached: Boolean
        // Branch order matters: an existing record entry wins over workoutIdToAttach, which wins
        // over picking the next workout.
        val foundWorkout = when {
            // The record has the identifier attached, this is a running workout
            recordEntry != null -> {
                val workout = value?.workouts?.find { it.identifier == recordEntry.workoutIdentifier }
                // Only this branch can attach; a run whose workout is missing from the plan, or a
                // null plan, stays unattached.
                isAttached = workout != null
                workout
            }
            // The client has attached a specific workout for a new run
            workoutIdToAttach != null -> {
                isAttached = false
                value?.workouts?.find { it.identifier == workoutIdToAttach }
            }
            // The client has not attached a specific workout for a new run so find the
            // next workout in the sequence
            else -> {
                isAttached = false
                value?.getTheNextAvailableWorkout(record.entries.map { it.workoutIdentifier })
            }
        }
        // Emitted even when the plan or workout is null, so downstream sees every plan change.
        collector.emit(
            WorkoutClient.TrainingWorkout(
                enrolledTrainingPlan = value,
                workout = foundWorkout,
                isWorkoutAttached = isAttached,
            )
        )
    }
}
