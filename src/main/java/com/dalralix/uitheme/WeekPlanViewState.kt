/*
 * Holds a week plan's title and the view states of its training workouts.
 */
package com.dalralix.uitheme

data class WeekPlanViewState(
    val title: String,
    val trainingWorkouts: List<TrainingWorkoutViewState>
)
