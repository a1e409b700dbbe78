/*
 * Training-plan helpers: one formats a workout goal as a short duration or a kilometre distance,
 * and one picks the next workout to offer from the recorded entries.
 */
package com.dalralix.models.utils

import com.dalralix.gumyocho.models.content.NcsTrainingPlan
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.models.FractionPoints
import com.dalralix.models.toShortDuration
import com.dalralix.models.toStringShort
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Only the goal units "minute" and "metre" are formatted; any other unit gives null.
 */
fun NcsTrainingPlan.Workout.getWorkoutDurationText() = when (goalUnit) {
    "minute" -> goalValue.toDuration(DurationUnit.MINUTES).toShortDuration()
    "metre" -> goalValue.toDistance(DistanceUnit.METERS)
        .toStringShort(DistanceUnit.KILOMETERS, FractionPoints.TWO)

    else -> null
}

/**
 * Walks the workouts from the latest ideal day backwards and returns the one
 * right after the most recently recorded workout.
 */
fun NcsTrainingPlan.getTheNextAvailableWorkout(recordEntries: List<String>): NcsTrainingPlan.Workout? {
    var nextWorkout: NcsTrainingPlan.Workout? = null
    // toSet drops equal duplicates first. Example: workouts on days 1, 2 and 3 with day 2
    // recorded; day 3 is kept, day 2 breaks the loop, and day 3 is returned. With nothing
    // recorded, day 1 is returned, and if day 3 is recorded, the result is null.
    for (workout in this.workouts.toSet().sortedByDescending { it.daysIdeal }) {
        if (recordEntries.contains(workout.identifier)) {
            break
        }
        nextWorkout = workout
    }
    return nextWorkout
}
