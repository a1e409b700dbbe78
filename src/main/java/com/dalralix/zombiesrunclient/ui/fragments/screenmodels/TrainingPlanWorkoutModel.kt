/*
 * Pairs a training plan workout with a title that follows the unit setting. Through create, which
 * is the only way to build one, each isMetric value is mapped through GoalFormatter to produce the
 * title, and the date range comes from the workout's active days.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlanWorkout
import com.dalralix.zombiesrunclient.playerdata.training_plan.GoalFormatter
import com.dalralix.zombiesrunclient.utils.number.ClosedInterval

class TrainingPlanWorkoutModel private constructor(val workout: TrainingPlanWorkout, val title: Observable<String>, val dateRange: ClosedInterval<Int>) {
    val description = workout.caption

    companion object {
        fun create(workout: TrainingPlanWorkout, isMetric: Observable<Boolean>): TrainingPlanWorkoutModel {
            return TrainingPlanWorkoutModel(workout, isMetric.map { m -> GoalFormatter.format(workout.goal, m) }, workout.activeDays)
        }
    }
}
