package com.dalralix.zombiesrunclient

import android.widget.Button
import org.junit.Test

/**
 * A story mission of which a scene was played: started from its screen once downloaded, its first scene's clip (from its
 * bundle) plays on the run, the run is ended; home then offers it, and its screen offers to resume it or restart it.
 */
class ClassicMissionResumeTest : ClassicHost() {
    @Test
    fun aStoryMissionWhoseSceneWasPlayedOffersItsResume() {
        launch()
        trackByGps()
        runUntil("the side menu") { menuRows().contains(string(R.string.missions_title)) }
        val openTheMission = {
            openMenuItem(string(R.string.missions_title))
            tapListRow("Story Missions", R.id.mission_categories_list)
            tapListRow("First Contact", R.id.list)
        }
        openTheMission()
        val button = { activity.findViewById<Button>(R.id.mission_screen_action_button) }
        runUntil("the download button") { button()?.text?.startsWith(string(R.string.mission_screen_download)) == true }
        button().performClick()
        runUntil("the start button") { button()?.text == string(R.string.global_start) }
        button().performClick()

        // Its first scene's clip plays to its end, then the run is ended
        waitForText("A voice")
        runUntil("the clip played") { "A voice" !in texts() }
        endTheRun()
        activity.onBackPressedDispatcher.onBackPressed()
        waitForText(string(R.string.home_prompt_subscription))
        // Home offers it as the mission to go on with
        waitForText("First Contact")

        openTheMission()
        runUntil("the resume button") { activity.findViewById<Button>(R.id.mission_screen_resume_button)?.isShown == true }
    }
}
