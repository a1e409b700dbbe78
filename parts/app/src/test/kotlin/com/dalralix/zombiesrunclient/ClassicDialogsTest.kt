package com.dalralix.zombiesrunclient

import android.app.Dialog
import android.view.View
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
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
    }
}
