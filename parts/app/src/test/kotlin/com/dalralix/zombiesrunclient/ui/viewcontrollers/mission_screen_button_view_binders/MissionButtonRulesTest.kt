/*
 * Robolectric tests of the mission screen's start-button mappers and of one settings-sheet helper.
 * TrackingRequirementMapper gets a moderator and the runner's tracking state and returns what
 * tracking must be turned on. IntervalInvalidReasonMapper gets two flags about the workout. The
 * last test builds a bottom sheet by hand and binds a master switch row to a BehaviorSubject
 * through MissionSettingButtonModelUtil. It checks that the list view hides when the setting turns
 * off and that the subscription is gone once the sheet is dismissed.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.app.Application
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalralix.gameengine.GameSetup
import com.dalralix.gameengine.mission_moderators.MissionModerator
import com.dalralix.gameengine.transport.RunSettings.TRACKING_MODE
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders.UnlockedMissionButtonViewBinder.INTERVAL_INVALID_REASON
import com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders.UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The rules by which the mission screen's start button asks for tracking or a valid workout first; a settings sheet's
 * switch row follows its setting while the sheet is open.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MissionButtonRulesTest {
    /**
     * The inputs nest as ((moderator, tracking on), (tracking mode, prefers distance)); the
     * moderator is an anonymous subclass, built with null, that only answers the given
     * requirement.
     */
    private fun requirement(needs: MissionModerator.TRACKING_REQUIREMENT, trackingOn: Boolean, mode: TRACKING_MODE, preferDistance: Boolean) =
        TrackingRequirementMapper.map(Pair(Pair(object : MissionModerator<GameSetup>(null) {
            override fun getTrackingRequirement() = needs
        }, trackingOn), Pair(mode, preferDistance)))

    @Test
    fun trackingIsAskedForOnlyWhereTheMissionNeedsIt() {
        val gps = TRACKING_MODE.GPS
        // A mission that needs no tracking asks for none, even with tracking off.
        assertEquals(TRACKING_REQUIREMENT.NONE, requirement(MissionModerator.TRACKING_REQUIREMENT.NONE, false, gps, true))
        // Tracking needed and off: any kind of tracking will do.
        assertEquals(TRACKING_REQUIREMENT.ENABLE_ANY, requirement(MissionModerator.TRACKING_REQUIREMENT.ENABLED, false, gps, false))
        // Tracking needed and already on: step counting is enough.
        assertEquals(TRACKING_REQUIREMENT.NONE, requirement(MissionModerator.TRACKING_REQUIREMENT.ENABLED, true, TRACKING_MODE.ACCEL, false))
        // A mission told by time or distance asks for tracking only of a runner who prefers distance
        assertEquals(TRACKING_REQUIREMENT.NONE, requirement(MissionModerator.TRACKING_REQUIREMENT.ENABLED_IF_DISTANCE_BASED, false, gps, false))
        assertEquals(TRACKING_REQUIREMENT.ENABLE_ANY, requirement(MissionModerator.TRACKING_REQUIREMENT.ENABLED_IF_DISTANCE_BASED, false, gps, true))
        // An airdrop needs GPS itself: step counting does not do
        assertEquals(TRACKING_REQUIREMENT.ENABLE_GPS, requirement(MissionModerator.TRACKING_REQUIREMENT.LOCATION, true, TRACKING_MODE.ACCEL, false))
        // Location needed with tracking on in GPS mode: nothing to ask for.
        assertEquals(TRACKING_REQUIREMENT.NONE, requirement(MissionModerator.TRACKING_REQUIREMENT.LOCATION, true, gps, false))
    }

    @Test
    fun anIntervalMissionNeedsAWorkoutFirstThenAValidOne() {
        // With the first flag false the answer is NO_WORKOUT; with it true, the second flag
        // decides between INVALID_WORKOUT and NONE.
        assertEquals(INTERVAL_INVALID_REASON.NO_WORKOUT, IntervalInvalidReasonMapper.map(Pair(false, false)))
        assertEquals(INTERVAL_INVALID_REASON.INVALID_WORKOUT, IntervalInvalidReasonMapper.map(Pair(true, false)))
        assertEquals(INTERVAL_INVALID_REASON.NONE, IntervalInvalidReasonMapper.map(Pair(true, true)))
    }

    @Test
    fun aSheetsSwitchRowFollowsItsSettingUntilTheSheetCloses() {
        // The classic theme is applied before setup runs the activity's lifecycle, and the views
        // below are built with that activity as their context.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_ZombiesRun_Classic) }.setup().get()
        // A sheet with the switch row's views and the setting's list
        val sheet = LinearLayout(activity)
        // Plain views carrying the ids the switch row is looked up by, added to one linear layout.
        listOf(View(activity).apply { id = R.id.master_switch_row }, TextView(activity).apply { id = R.id.title_text },
            ImageView(activity).apply { id = R.id.setting_icon }, SwitchCompat(activity).apply { id = R.id.setting_switch },
            View(activity).apply { id = R.id.recycler_view }).forEach(sheet::addView)
        // The setting starts on, and a BehaviorSubject hands that value to each new subscriber.
        val setting = BehaviorSubject.createDefault(true)
        // Binds the row to the setting; the click listener does nothing.
        MissionSettingButtonModelUtil.createMasterSwitch(sheet, R.string.setting_tracking_title, null, null, true, setting, View.OnClickListener { })
        val dialog = BottomSheetDialog(activity).apply { setContentView(sheet); show() }
        // Turning the setting off is run through the main looper before the list's visibility is
        // read.
        setting.onNext(false)
        ShadowLooper.idleMainLooper()
        // With the setting off, the recycler view goes GONE.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.recycler_view).visibility)
        // Closed, the sheet no longer follows the setting, which no longer holds it
        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        // No observers left means the row's subscription was disposed when the sheet closed.
        assertFalse(setting.hasObservers())
    }
}
