/*
 * Groups one week's workouts under an optional title and date range.
 */
package com.dalralix.trainingplans.details

data class TrainingPlanWeek(val title: String?, val dateRange: String?, val workouts: List<TrainingPlanWorkout>)
