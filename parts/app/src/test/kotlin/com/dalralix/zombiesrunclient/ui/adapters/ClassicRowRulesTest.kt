/*
 * Robolectric tests of two list rows. An IntervalTrainingActivityRowView is bound to one activity
 * and to an observable map of allowed durations per pace. Its buttons are clicked and the activity
 * itself is checked, since the row writes changes back into it. A VirtualRacesAdapterViewModel is
 * built with several start dates, and its getStartText is compared with the app's own string
 * resources, so the wording is not fixed here.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails.IntervalTrainingActivityType
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails.IntervalTrainingActivityType.SPRINT
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails.IntervalTrainingActivityType.WALK
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity
import com.dalralix.zombiesrunclient.ui.fragments.IntervalActivityRowListener
import com.dalralix.zombiesrunclient.ui.views.IntervalTrainingActivityRowView
import com.dalralix.zombiesrunclient.utils.MAX_DATE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date

/** Rules of the classic list rows: an interval activity's time steps, a virtual race card's start text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClassicRowRulesTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun anIntervalActivityStepsThroughItsPacesDurationsAndStopsAtTheEnds() {
        // Allowed durations per pace in ascending order; the plus and minus buttons step through
        // the list for the activity's current type.
        val durations = Observable(hashMapOf<IntervalTrainingActivityType, List<Int>>(WALK to listOf(30, 60, 90), SPRINT to listOf(10, 20)))
        // The listener does nothing on delete and refuses every move.
        val row = IntervalTrainingActivityRowView(context, durations, object : IntervalActivityRowListener {
            override fun onDeletePressed(workoutController: IntervalTrainingActivity) {}
            override fun onStartMoveItem(item: IntervalTrainingActivity) = false
        })
        val activity = IntervalTrainingActivity(WALK, 60)
        row.setData(activity)
        // Clicks the view with the given id in the row, times times over.
        fun press(id: Int, times: Int = 1) = repeat(times) { row.findViewById<View>(id).performClick() }

        // From 60, two steps up reach 90 and then stay there, 90 being WALK's last value.
        press(R.id.plus_time_button, 2)
        assertEquals(90, activity.duration)
        // Three steps down go 90, 60, 30 and then stay at the first value.
        press(R.id.minus_time_button, 3)
        assertEquals(30, activity.duration)
        // A sprint allows other durations: 30 is none of them, so the buttons leave it.
        press(R.id.toggle_run)
        assertEquals(SPRINT, activity.type)
        press(R.id.plus_time_button)
        assertEquals(30, activity.duration)
    }

    @Test
    fun aRaceCardTellsWhenItsRaceStarts() {
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        val day = 24L * 60 * 60 * 1000
        // The date days from today with the hour set to 12; minutes and seconds stay those of now.
        fun noonIn(days: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days); set(Calendar.HOUR_OF_DAY, 12) }.time
        fun card(start: Date?) = VirtualRacesRowAdapter.VirtualRacesAdapterViewModel("race", start, "Race", null, null,
            isViewAllCard = false, hasPurchased = false, showLockStatusIcon = false, onClickListener = null)

        // No start date, the largest date and a start a day ago all give no text.
        assertNull(card(null).getStartText(context))
        assertNull(card(MAX_DATE).getStartText(context))
        assertNull(card(Date(System.currentTimeMillis() - day)).getStartText(context))
        val tenDays = context.getString(R.string.virtual_race_starts_days_format, 10)
        // Ten days ahead is counted in days and put through the same string resource.
        assertEquals(tenDays, card(noonIn(10)).getStartText(context))
        // 45 days ahead still gives a text, whose wording is not checked.
        assertNotNull(card(noonIn(45)).getStartText(context))
        // A banner starts now, whatever its date says.
        assertEquals(context.getString(R.string.virtual_race_starts_now), card(null).apply { isBanner = true }.getStartText(context))
    }

    @Test
    fun aRaceCardStartingWithinADayCountsTheHoursFromNow() {
        // 210 minutes is three and a half hours from now.
        val inThreeAndAHalfHours = Calendar.getInstance().apply { add(Calendar.MINUTE, 210) }.time
        val card = VirtualRacesRowAdapter.VirtualRacesAdapterViewModel("race", inThreeAndAHalfHours, "Race", null, null,
            isViewAllCard = false, hasPurchased = false, showLockStatusIcon = false, onClickListener = null)

        // The hours come out as 3, with the half hour dropped.
        assertEquals(context.getString(R.string.virtual_race_starts_hours_format, 3), card.getStartText(context))
    }
}
