/*
 * Enrolls in or removes the current training plan through the workout client, depending on whether
 * a TrainingSelectionChanged action enabled the selection.
 */
package com.dalralix.workout

import com.dalralix.kmmposable.Mutable

internal class TrainingPlanEffect(
    private val reducer: WorkoutReducer,
    private val action: WorkoutAction,
    private val state: Mutable<WorkoutState>
) : suspend () -> Unit {
    override suspend fun invoke() {
        if ((this.action as WorkoutAction.TrainingSelectionChanged).enabled) {
            // The identifiers are read from state when the effect runs and are passed on even if
            // null.
            val plan = this.state().enrolledTrainingPlan?.identifier
            val workout = this.state().nextTrainingWorkout?.identifier

            this.reducer.workoutClient.setTrainingPlan(plan, workout)
        } else {
            val plan = this.state().enrolledTrainingPlan?.identifier
            val workout = this.state().nextTrainingWorkout?.identifier

            this.reducer.workoutClient.removeTrainingPlan(plan, workout)
        }
    }
}
