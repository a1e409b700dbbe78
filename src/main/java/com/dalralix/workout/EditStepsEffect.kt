/*
 * Saves the step count from an EditStepsDismissed action through the workout client; any other
 * action type throws ClassCastException.
 */
package com.dalralix.workout

internal class EditStepsEffect(
    private val reducer: WorkoutReducer,
    private val action: WorkoutAction
) : suspend () -> Unit {
    override suspend fun invoke() {
        this.reducer.workoutClient.editWorkout(
            steps = (this.action as WorkoutAction.EditStepsDismissed).value
        )
    }
}
