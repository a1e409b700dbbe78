package com.dalralix.zombiesrunclient

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The mission browser from the side menu: the categories with their icons, the story category's list, then the first
 * mission's screen, with its banner (an image of the content, which Glide loads), the first-mission dialog, its download
 * and start buttons; its settings rows open their settings screens, whose switch row turns the setting on and off (the
 * chases screen tells an unpaid player to upgrade for its difficulty).
 */
class ClassicMissionBrowserTest : ClassicHost() {
    @Test
    fun theStoryCategoryListsTheFirstMissionWhoseScreenShowsItsBannerGreetsThenDownloadsItThenOffersItsStart() {
        launch()
        runUntil("the side menu") { menuRows().contains(string(R.string.missions_title)) }
        openMenuItem(string(R.string.missions_title))
        // A category's row shows its icon, as does the training plans row its collection's
        runUntil("the Home Front category's and the training plans' icons") {
            listOf("Home Front", "Training Plans").all { title -> activity.findViewById<ViewGroup>(R.id.mission_categories_list).children.any {
                title in texts(it) && it.findViewById<ImageView>(R.id.mission_category_item_icon_foreground).drawable is BitmapDrawable
            } }
        }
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

        // The tracking, chases and music rows open their screens; each screen's switch row turns its setting over and back
        for (title in listOf(R.string.setting_screen_title_tracking, R.string.mission_screen_chases, R.string.setting_screen_title_music)) {
            listOf(R.id.mission_settings_0, R.id.mission_settings_1, R.id.mission_settings_2, R.id.mission_settings_3)
                .map { activity.findViewById<View>(it) }.first { string(title) in texts(it) }.performClick()
            val row = { activity.findViewById<View>(R.id.master_switch)?.takeIf { it.isShown } }
            // The row's setting once its label and switch agree (null while they don't)
            val state = { row()?.let { r -> r.findViewById<SwitchCompat>(R.id.setting_switch).isChecked.takeIf { string(if (it) R.string.label_on else R.string.label_off) in texts(r) } } }
            runUntil("the ${string(title)} screen's switch") { state() != null }
            val was = state()!!
            for (on in listOf(!was, was)) {
                row()!!.performClick()
                runUntil("${string(title)} turned ${if (on) "on" else "off"}") { state() == on }
                // Chases on, an unpaid player's screen says why it offers no difficulty
                if (on && title == R.string.mission_screen_chases) waitForText(string(R.string.membership_chaseDifficultyUpgradeLabel))
            }
            activity.onBackPressedDispatcher.onBackPressed()
            runUntil("the mission screen again") { button()?.isShown == true }
        }
    }
}
