package com.dalralix.zombiesrunclient

import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The classic More tab and what its rows open: help, downloads, settings (a setting changed and kept, a slider's row
 * bound again showing the stored value). One test: the application starts once a class, as in StartTest.
 */
class ClassicMoreTest : ClassicHost() {
    private val shownScreen get() = activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container)?.tag

    /** The texts of each row of the shown list [id]. */
    private fun rows(id: Int): List<List<String>> {
        val list = activity.findViewById<ListView>(id) ?: return emptyList()
        return (0 until list.adapter.count).map { texts(list.adapter.getView(it, null, list)) }
    }

    /** Taps the row of the shown list [id] whose texts hold [title], as a user does. */
    private fun tapRow(title: String, id: Int = R.id.list) {
        val list = activity.findViewById<ListView>(id)
        val position = rows(id).indexOfFirst { title in it }
        list.performItemClick(null, position, list.adapter.getItemId(position))
    }

    /** Opens More from the side menu (its rows open their screens in its place). */
    private fun openMore() {
        openMenuItem(string(R.string.main_menu_more))
        runUntil("More's rows") { rows(R.id.list).any { string(R.string.navigation_more_settings) in it } }
    }

    @Test
    fun moreRowsOpenTheirScreensAndASettingChangedIsKept() {
        launch()
        runUntil("the side menu") { menuRows().contains(string(R.string.main_menu_more)) }

        // its rows open their screens
        listOf(R.string.navigation_more_help to "help_menu", R.string.navigation_more_downloads to "downloads").forEach { (row, screen) ->
            openMore()
            tapRow(string(row))
            runUntil(screen) { shownScreen == screen }
        }

        // a setting changed is kept
        val settings = MainApplication.environment.playerManager.runSettingsController
        val countdownWas = settings.countdownEnabledCurrent
        val countdown = string(R.string.setting_title_countdown_enable)
        openMore()
        tapRow(string(R.string.navigation_more_settings))
        runUntil("the settings") { rows(R.id.list_view).any { countdown in it } }
        // a slider's row bound again (as on a scroll) starts from the value stored since the screen was made
        val seconds = if (settings.snapshot.countdownSeconds == 20) 30 else 20
        settings.setCountdownSeconds(seconds)
        settings.setMusicVolume(0.5f)
        runUntil("both stored") { settings.snapshot.countdownSeconds == seconds && settings.musicVolumeCurrent == 0.5f }
        val texts = rows(R.id.list_view).flatten()
        assertTrue(texts.toString(), activity.getString(R.string.setting_summary_countdown_duration, "$seconds") in texts)
        assertTrue(texts.toString(), activity.getString(R.string.setting_summary_music_volume_value, 50) in texts)
        tapRow(countdown, R.id.list_view)
        runUntil("the countdown switched") { settings.countdownEnabledCurrent != countdownWas }
        // a screen of More goes over it under its own title, and back returns to More
        assertEquals(string(R.string.setting_screen_title_general), activity.supportActionBar!!.title)
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil("More again") { shownScreen == "navigation_more" && activity.supportActionBar!!.title == "More" }
        openMore()
        tapRow(string(R.string.navigation_more_settings))
        runUntil("the settings again") { rows(R.id.list_view).any { countdown in it } }
        assertEquals(!countdownWas, settings.countdownEnabledCurrent)
    }
}
