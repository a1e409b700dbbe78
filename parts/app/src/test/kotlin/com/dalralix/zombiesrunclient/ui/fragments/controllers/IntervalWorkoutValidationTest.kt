/*
 * Two Robolectric tests of the interval workout screen. The first passes lists of paces to
 * getValidationError, which returns a string resource id or null, and checks which message each
 * list earns. The second binds a SegmentedProgressBarView to the activities' duration observables
 * and edits one duration after layout. It then records the right edge of each rectangle drawn, so
 * the bar must have followed the change.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails.IntervalTrainingActivityType
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails.IntervalTrainingActivityType.JOG
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails.IntervalTrainingActivityType.SPRINT
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails.IntervalTrainingActivityType.WALK
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity
import com.dalralix.zombiesrunclient.ui.views.SegmentedProgressBarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The interval screen's rule for a workout the mission can play (the message it shows, or none). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IntervalWorkoutValidationTest {
    /**
     * Every activity lasts 30 s, so only the count and order of paces decide the result.
     */
    private fun error(vararg paces: IntervalTrainingActivityType) =
        IntervalTrainingFragmentController.getValidationError(paces.map { IntervalTrainingActivity(it, 30) })

    @Test
    fun workoutMustChangePaceBothWays() {
        assertNull(error(WALK, SPRINT, JOG))
        // Two paces earn the count message.
        assertEquals(R.string.interval_workout_invalid_desc_count, error(WALK, JOG))
        // WALK, JOG, JOG, WALK repeats JOG back to back.
        assertEquals(R.string.interval_workout_invalid_desc_duplicates, error(WALK, JOG, JOG, WALK))
        // WALK, JOG, SPRINT only speeds up, and the reverse list only slows down; both earn the
        // warmup message.
        assertEquals(R.string.interval_workout_invalid_desc_warmup, error(WALK, JOG, SPRINT))
        assertEquals(R.string.interval_workout_invalid_desc_warmup, error(SPRINT, JOG, WALK))
    }

    @Test
    fun aWorkoutsBarFollowsAnEditedDuration() {
        val walk = IntervalTrainingActivity(WALK, 30)
        val bar = SegmentedProgressBarView(RuntimeEnvironment.getApplication())
        // Each activity becomes one red segment whose size observes that activity's duration.
        bar.bindData(ObservableList.wrap(Observable(listOf(walk, IntervalTrainingActivity(JOG, 30)).map {
            SegmentedProgressBarView.SegmentedProgressItem(Observable(Color.RED), it.durationObservable)
        })))
        // A bar 100 pixels wide, so the edges come out directly in pixels.
        bar.layout(0, 0, 100, 10)
        // The walk now takes 90 of a total of 120 seconds.
        walk.setDuration(90)
        val ends = mutableListOf<Float>()
        // A bare Canvas that records only the right edge of each drawRect call.
        bar.draw(object : Canvas() {
            override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) { ends += right }
        })
        // 90 / 120 × 100 = 75 for the walk's end, and the jog ends at 100.
        assertEquals(listOf(75f, 100f), ends)
    }
}
