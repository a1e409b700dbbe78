package com.dalralix.zombiesrunclient

import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.children
import org.junit.Test

/**
 * The virtual races, as the classic host reaches them: the mission browser's virtual race category, listing its races
 * (a race's row with its wrapping's banner),
 * and a race's screen opened from it, whose access (its category's challenge) gives it its action button: it downloads the
 * race, then starts it, and the race's run plays its start clip.
 */
class ClassicVirtualRacesTest : ClassicHost() {
    @Test
    fun theVirtualRaceCategoryListsItsRacesAndOpensOne() {
        launch()
        trackByGps()
        runUntil("the side menu") { menuRows().contains(string(R.string.missions_title)) }
        openMenuItem(string(R.string.missions_title))
        tapListRow("Virtual Race", R.id.mission_categories_list)
        runUntil("the race") { listRows(R.id.list).flatten().contains("The Winter Dash") }
        // The race's row shows its wrapping's banner
        runUntil("the race's banner") {
            activity.findViewById<ViewGroup>(R.id.list).children.any { "Medicine Run" in texts(it) && it.findViewById<ImageView>(R.id.row_fader_icon)?.drawable is BitmapDrawable }
        }
        tapListRow("Medicine Run", R.id.list)
        waitForText("The clinic across the snow needs the township's medicine.")
        val button = { activity.findViewById<Button>(R.id.mission_screen_action_button) }
        runUntil("the download button") { button()?.text?.startsWith(string(R.string.mission_screen_download)) == true }
        button().performClick()
        runUntil("the start button") { button()?.text == string(R.string.global_start) }
        button().performClick()
        // Its start clip (from its bundle) plays to its end
        waitForText("The start line")
        runUntil("the clip played") { "The start line" !in texts() }
    }
}
