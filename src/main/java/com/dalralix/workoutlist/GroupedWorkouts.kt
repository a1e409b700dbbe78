/*
 * Pairs a section title with the workouts listed under it.
 */
package com.dalralix.workoutlist

data class GroupedWorkouts(val groupTitle: String, val workouts: List<Workout>)
