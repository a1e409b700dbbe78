/*
 * Holds one workout of a training plan, built either from a script or from raw values, with the
 * 1-based days it is given stored 0-based. It derives the day and week at which the workout
 * belongs from the ideal day, falling back to the last active day.
 */
package com.dalralix.zombiesrunclient.content.training_plan.plans

import com.dalralix.zombiesrunclient.utils.number.ClosedInterval

class TrainingPlanWorkout {

    var identifier: String
    val caption: String?
    private val idealDay: Int
    val activeDays: ClosedInterval<Int>
    val goal: Goal?


    // DEBT: Avoid duplication of properties.
    constructor(script: TrainingPlanWorkoutScript) {
        this.identifier = script.identifier
        this.caption = script.caption
        val days = script.days
        val start = days.start - 1
        val end = days.end - 1
        this.idealDay = days.ideal - 1
        // The start is kept no later than the end: script days 3..5 give 2..4, but 6..4 give 3..3.
        this.activeDays = ClosedInterval(Math.min(start, end), end)

        this.goal = Goal.create(script.goal)
    }

    constructor(
            id: String,
            caption: String?,
            start: Int,
            end: Int,
            idealDay: Int,
            goalUnit: String,
            goalValue: Double) {

        this.identifier = id
        this.caption = caption
        this.idealDay = idealDay - 1
        val offsetEnd = end - 1
        this.activeDays = ClosedInterval(Math.min(start - 1, offsetEnd), offsetEnd)

        this.goal = Goal.create(goalUnit, goalValue)
    }

    val indicativeDay: Int
        get() {
            var day = this.idealDay
            // An ideal day of 0 or less in the input is negative here, so the last active day is
            // used instead.
            if (day < 0) day = activeDays.end
            return day
        }

    /**
     * Counts whole 0-based weeks, so day 13 gives week 1.
     */
    val indicativeWeek: Int
        get() = indicativeDay / 7

    override fun toString(): String {
        return "<TrainingPlanWorkout $identifier>"
    }
}
