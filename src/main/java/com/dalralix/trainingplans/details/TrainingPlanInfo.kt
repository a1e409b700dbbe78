/*
 * Immutable value for one training plan's details, nesting its weeks, each of which holds
 * TrainingPlanWorkout entries.
 */
package com.dalralix.trainingplans.details

import com.dalralix.gumyocho.models.content.Identifier

/**
 * All fields except the two enrollment flags are nullable; as a data class, equality covers every
 * field.
 */
data class TrainingPlanInfo(val identifier: Identifier.NcsDocument?,
                            val title: String?,
                            val banner: Identifier.NcsAsset?,
                            val description: String?,
                            val isEnrolledToAnyPlan: Boolean,
                            val isEnrolledToThisTrainingPlan: Boolean,
                            val weeks: List<TrainingPlanWeek>?,
                            val nextWorkoutDuration: String?,
                            val nextRun: Identifier.NcsDocument?)
