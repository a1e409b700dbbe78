package com.dalralix.zombiesrunclient

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dalralix.gameengine.data.Run
import com.dalralix.gameengine.data.RunMetricsSnapshot
import com.dalralix.gameengine.data.RunSummary
import com.dalralix.gameengine.data.events.Event
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Distance
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The dialogs the classic screens show, each from the screen that shows it. */
class ClassicDialogsTest : ClassicHost() {
    private val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Waits for a dialog showing [text]. */
    private fun waitForDialog(text: Int): Dialog {
        runUntil("a dialog showing '${string(text)}'") { dialog?.let { string(text) in texts(it.window!!.decorView) } == true }
        return dialog!!
    }

    @Test
    fun theClassicScreensShowTheirDialogs() {
        launch()
        runUntil("the side menu") { menuRows().contains(string(R.string.codex_title)) }

        // the codex welcomes the player once (a rounded dialog): its button closes it, and it does not come back
        openMenuItem(string(R.string.codex_title))
        val welcome = waitForDialog(R.string.codex_first_display_title)
        welcome.findViewById<Button>(R.id.button_positive).performClick()
        assertFalse(welcome.isShowing)
        openMenuItem(string(R.string.main_menu_run_logs))
        openMenuItem(string(R.string.codex_title))
        waitForText(string(R.string.codex_achievements_title))
        assertSame(welcome, ShadowDialog.getLatestDialog())

        // the base welcomes a new player, then its tool tips explain each stat in turn, each closed by a tap
        openMenuItem(string(R.string.base_title))
        waitForDialog(R.string.base_first_display_title).findViewById<Button>(R.id.button_positive).performClick()
        listOf(R.string.base_population_tooltip_html, R.string.base_morale_tooltip_html, R.string.base_defence_tooltip_html,
            R.string.base_supplies_tooltip_html, R.string.base_materials_tooltip_html, R.string.base_build_tooltip_html).forEach { tip ->
            waitForDialog(tip).findViewById<View>(R.id.click_mask).performClick()
        }
        assertEquals(6, MainApplication.environment.playerManager.shownToolTips.size)

        // a run's review: in edit mode its distance opens the distance picker at the run's 5 km; deleting the run
        // (out of edit mode) asks first, then goes back to the run log
        val start = Date(System.currentTimeMillis() - 3_600_000)
        MainApplication.environment.playerManager.saveRun(object : Run {
            override fun getEvents() = emptyList<Event>()
            override fun getMetrics() =
                RunMetricsSnapshot(start, Date(start.time + 1_800_000), 1800.0, Distance(5000.0), null, null, null, null, null, null, null, null)
            override fun getSummary() = RunSummary("first-contact", 0, 0, 0)
            override fun getRoute() = null
        }, mutableListOf())
        openMenuItem(string(R.string.main_menu_run_logs))
        waitForText("5.00 km")
        activity.findViewById<RecyclerView>(R.id.runlogs_list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitForText("First Contact")
        shadowOf(activity).clickMenuItem(R.id.action_edit)
        waitForText(string(R.string.run_review_steps_label))
        activity.findViewById<View>(R.id.run_review_stat_one).performClick()
        val picker = waitForDialog(R.string.runlog_title_edit_distance) as AlertDialog
        assertEquals(5, picker.findViewById<NumberPicker>(R.id.number_picker_1)!!.value)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(activity).clickMenuItem(R.id.action_cancel)
        shadowOf(activity).clickMenuItem(R.id.action_delete)
        (waitForDialog(R.string.runlog_alert_delete_title) as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        runUntil("back at the run log, without the run") {
            activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container)?.tag == "runlogs" && "5.00 km" !in texts()
        }
    }
}
