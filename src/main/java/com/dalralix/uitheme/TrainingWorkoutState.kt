/*
 * Lists the three states a training workout can take.
 */
package com.dalralix.uitheme

enum class TrainingWorkoutState {
    COMPLETE, INCOMPLETE, NOT_ATTACHED
}
