/*
 * Asks the reducer's workout client to delete the run record, then yields the RunDeleted action.
 */
package com.dalralix.workout

internal class DeleteRunRecordEffect(
    private val reducer: WorkoutReducer
) : suspend () -> WorkoutAction.RunDeleted {
    override suspend fun invoke(): WorkoutAction.RunDeleted {
        this.reducer.workoutClient.deleteRunRecord()

        return WorkoutAction.RunDeleted
    }
}
