package com.dalralix.zombiesrunclient

import android.widget.Button
import androidx.fragment.app.Fragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The dialogs the classic screens show, each from the screen that shows it; and the base opened from the side menu. */
class ClassicDialogsTest : ClassicHost() {
    private val shown: Fragment? get() = activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container)

    @Test
    fun theClassicScreensShowTheirDialogs() {
        launch()
        runUntil("the side menu") { menuRows().contains(string(R.string.codex_title)) }

        // the codex welcomes the player once (a rounded dialog): its button closes it, and it does not come back
        openMenuItem(string(R.string.codex_title))
        runUntil("the codex's welcome") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val welcome = ShadowDialog.getLatestDialog()
        assertTrue(texts(welcome.window!!.decorView).contains(string(R.string.codex_first_display_title)))
        welcome.findViewById<Button>(R.id.button_positive).performClick()
        assertFalse(welcome.isShowing)
        openMenuItem(string(R.string.main_menu_run_logs))
        openMenuItem(string(R.string.codex_title))
        waitForText(string(R.string.codex_achievements_title))
        assertSame(welcome, ShadowDialog.getLatestDialog())

        // the base opens its view in its frame, under its toolbar and share buttons
        openMenuItem(string(R.string.base_title))
        runUntil("the base's view") { shown?.tag == "base_container" && shown!!.childFragmentManager.findFragmentById(R.id.frame) != null }
    }
}
