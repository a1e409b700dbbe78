/*
 * Turns each emission of an optional training-plan link into an observable optional row model for
 * the run review screen. With no link, it yields an observable holding an empty Box. Otherwise it
 * maps the link's workout observable to a caption and then, through TrainingPlanRowMapper, to the
 * row model. The row model also receives the formatted plan title, the link and a selection
 * handler. Debug logging happens only when the controller's DLOG flag is set.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlanWorkout
import com.dalralix.zombiesrunclient.playerdata.training_plan.GoalFormatter
import com.dalralix.zombiesrunclient.playerdata.training_plan.TrainingWorkoutAndRunLink
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox

internal class TrainingPlanModelMapper(
        private val environment: Environment,
        private val context: Context
) : Mapper<Box<TrainingWorkoutAndRunLink>, Observable<Box<RunReviewFragmentController.TrainingPlanSectionRowModel>>> {
    override fun map(value: Box<TrainingWorkoutAndRunLink>): Observable<Box<RunReviewFragmentController.TrainingPlanSectionRowModel>> {
        val linkBox = value.value
        if (RunReviewFragmentController.DLOG) {
            Log.d(RunReviewFragmentController.TAG, "TrainingPlan linker signal updated")
        }
        return if (linkBox == null) {
            if (RunReviewFragmentController.DLOG) {
                Log.d(RunReviewFragmentController.TAG, "> no link")
            }
            Observable(Box(null))
        } else {
            // Only METRIC counts as metric here. The setting is read once per link emission, so a
            // later unit change reaches captions only when the link emits again.
            val useMetric = environment.playerManager.runSettings.distanceUnit == RunSettings.UNIT_STANDARD.METRIC
            linkBox.workout
                    .map(object : Mapper<Box<TrainingPlanWorkout?>, Box<String>> {
                        override fun map(workoutBox: Box<TrainingPlanWorkout?>): Box<String> {
                            val workout = workoutBox.value
                            if (RunReviewFragmentController.DLOG) {
                                Log.d(RunReviewFragmentController.TAG, "> getting caption from workout $workout")
                            }
                            return if (workout == null) {
                                // A null workout gives an empty caption box rather than an error.
                                emptyBox()
                            } else {
                                // indicativeDay is shifted by one for display, so a workout with
                                // indicativeDay 0 is captioned with day 1.
                                Box(String.format(context.getString(R.string.training_card_caption), workout.indicativeDay + 1, GoalFormatter.format(workout.goal, useMetric)))
                            }
                        }
                    })
                    .map(TrainingPlanRowMapper(
                            String.format(context.getString(R.string.training_card_title), linkBox.plan.title),
                            linkBox,
                            TrainingPlanSelectionHandler(linkBox)
                    ))
        }
    }
}
