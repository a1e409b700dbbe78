package com.dalralix.zombiesrunclient

import android.widget.Button
import org.junit.Test

/** A members' mission in the browser: an unpaid player's screen shows the locked button, which opens the membership. */
class ClassicMissionLockedTest : ClassicHost() {
    @Test
    fun aMembersMissionIsLockedForAnUnpaidPlayerAndItsButtonOpensTheMembership() {
        launch()
        runUntil("the side menu") { menuRows().contains(string(R.string.missions_title)) }
        openMenuItem(string(R.string.missions_title))
        tapListRow("Home Front", R.id.mission_categories_list)
        tapListRow("Night Shift", R.id.list)
        val button = { activity.findViewById<Button>(R.id.mission_screen_action_button) }
        runUntil("the locked button") { button()?.text == string(R.string.mission_screen_locked_upgrade) }
        button().performClick()
        waitForText(activity.resources.getStringArray(R.array.membership_carousel_none_titles)[0])
    }
}
