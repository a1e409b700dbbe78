package com.dalralix.zombiesrunclient

import android.widget.Button
import org.junit.Test

/** A story mission of which a scene was played: its screen, once it is downloaded, offers to resume it or restart it. */
class ClassicMissionResumeTest : ClassicHost() {
    @Test
    fun aStartedStoryMissionOffersItsResume() {
        launch()
        runUntil("the side menu") { menuRows().contains(string(R.string.missions_title)) }
        val progress = MainApplication.environment.playerManager.playerProgressController
        progress.getMissionProgressControllerCreateIfNeeded("first-contact")
        runUntil("the mission's progress") { progress.getMissionProgressController("first-contact") != null }
        progress.getMissionProgressController("first-contact")!!.setPlayedSceneIds(listOf("radio"))
        openMenuItem(string(R.string.missions_title))
        tapListRow("Story Missions", R.id.mission_categories_list)
        tapListRow("First Contact", R.id.list)
        val button = { activity.findViewById<Button>(R.id.mission_screen_action_button) }
        runUntil("the download button") { button()?.isShown == true }
        button().performClick()
        runUntil("the resume button") { activity.findViewById<Button>(R.id.mission_screen_resume_button)?.isShown == true }
    }
}
