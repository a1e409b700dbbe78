/*
 * Groups workout list items under one shared group title.
 */
package com.dalralix.uitheme

data class WorkoutGroupItem(
    val groupTitle: String,
    val workouts: List<WorkoutListItem>
)
