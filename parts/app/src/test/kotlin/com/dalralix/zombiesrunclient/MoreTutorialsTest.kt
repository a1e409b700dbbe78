package com.dalralix.zombiesrunclient

import com.dalralix.models.ZrxMainDestination
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertFalse
import org.junit.Test

/** More's Tutorials row: the onboarding's tutorial alone, back to More at its end. */
class MoreTutorialsTest : ProgramTest() {
    @Test
    fun tutorialsShowTheTutorialAloneAndGoBackToMore() {
        launch()
        runUntil("Home") { route == ZrxMainDestination.HomeScreen.baseRoute }
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_more
        waitForText(activity.getString(R.string.more_menu_tutorials))

        clickText(activity.getString(R.string.more_menu_tutorials))
        runUntil("the tutorial") { route == ZrxMainDestination.TutorialScreen.baseRoute }
        waitForText(activity.getString(R.string.global_skip))
        // Seen from the help page, without the first start's alert
        assertFalse(activity.getString(R.string.onboarding_video_alert_title) in texts())

        clickText(activity.getString(R.string.global_skip))
        runUntil("back on More") { route == ZrxMainDestination.MoreScreen.baseRoute }
    }
}
