package com.dalralix.zombiesrunclient

import android.graphics.drawable.BitmapDrawable
import android.widget.Button
import android.widget.ImageView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The mission browser from the side menu: the story category's list, then the first mission's screen, with its banner
 * (an image of the content, which Glide loads), the first-mission dialog, its download and start buttons.
 */
class ClassicMissionBrowserTest : ClassicHost() {
    @Test
    fun theStoryCategoryListsTheFirstMissionWhoseScreenShowsItsBannerGreetsThenDownloadsItThenOffersItsStart() {
        launch()
        runUntil("the side menu") { menuRows().contains(string(R.string.missions_title)) }
        openMenuItem(string(R.string.missions_title))
        tapListRow("Story Missions", R.id.mission_categories_list)
        tapListRow("The Gate Opens", R.id.list)
        waitForText("Run for the township's gate.")
        runUntil("the mission's banner") { activity.findViewById<ImageView>(R.id.mission_banner)?.drawable is BitmapDrawable }
        // A runner's first mission: the dialog comes first
        runUntil("the first-mission dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(string(R.string.first_mission_modal_title) in texts(dialog.window!!.decorView))
        dialog.findViewById<Button>(R.id.button_positive).performClick()
        // Not on the device yet: its button downloads it, then starts it
        val button = { activity.findViewById<Button>(R.id.mission_screen_action_button) }
        runUntil("the download button") { button()?.text?.startsWith(string(R.string.mission_screen_download)) == true }
        button().performClick()
        runUntil("the start button") { button()?.text == string(R.string.global_start) }
    }
}
