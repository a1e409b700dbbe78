/*
 * Immutable record of one workout within a training plan week.
 */
package com.dalralix.trainingplans.details

/**
 * Only id and isCompletedSuccessfully are non-null; duration is kept as text.
 */
data class TrainingPlanWorkout(val id: String,
                               val duration: String?,
                               val description: String?,
                               val weekDay: String?,
                               val attachedRunLogId: String?,
                               val isCompletedSuccessfully: Boolean)
