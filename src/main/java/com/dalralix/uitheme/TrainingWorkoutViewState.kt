/*
 * Holds one training workout's id, display texts, image string and state.
 */
package com.dalralix.uitheme

data class TrainingWorkoutViewState(
    val id: String,
    val title: String,
    val description: String,
    val duration: String,
    val image: String,
    val buttonText: String,
    val workoutState: TrainingWorkoutState
)
