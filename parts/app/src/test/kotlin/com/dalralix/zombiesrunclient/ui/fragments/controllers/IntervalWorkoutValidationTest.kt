package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails.IntervalTrainingActivityType
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails.IntervalTrainingActivityType.JOG
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails.IntervalTrainingActivityType.SPRINT
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails.IntervalTrainingActivityType.WALK
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The interval screen's rule for a workout the mission can play (the message it shows, or none). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IntervalWorkoutValidationTest {
    private fun error(vararg paces: IntervalTrainingActivityType) =
        IntervalTrainingFragmentController.getValidationError(paces.map { IntervalTrainingActivity(it, 30) })

    @Test
    fun workoutMustChangePaceBothWays() {
        assertNull(error(WALK, SPRINT, JOG))
        assertEquals(R.string.interval_workout_invalid_desc_count, error(WALK, JOG))
        assertEquals(R.string.interval_workout_invalid_desc_duplicates, error(WALK, JOG, JOG, WALK))
        assertEquals(R.string.interval_workout_invalid_desc_warmup, error(WALK, JOG, SPRINT))
        assertEquals(R.string.interval_workout_invalid_desc_warmup, error(SPRINT, JOG, WALK))
    }
}
