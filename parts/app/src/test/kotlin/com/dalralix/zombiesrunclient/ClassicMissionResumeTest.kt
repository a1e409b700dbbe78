package com.dalralix.zombiesrunclient

import android.Manifest
import android.content.DialogInterface
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A story mission of which a scene was played: started from its screen once downloaded, its first scene's clip (from its
 * bundle) plays on the run, the run is ended, and its screen then offers to resume it or restart it.
 */
class ClassicMissionResumeTest : ClassicHost() {
    @Test
    fun aStoryMissionWhoseSceneWasPlayedOffersItsResume() {
        launch()
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.READ_PHONE_STATE)
        MainApplication.environment.playerManager.runSettingsController.apply {
            setTrackingEnabled(true)
            setTrackingMode(RunSettings.TRACKING_MODE.GPS)
        }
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
        activity.findViewById<Button>(R.id.run_screen_control_stop).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        runUntil("the run's review") { (activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? DelegatedFragment)?.fragmentTag == "run_complete" }
        activity.onBackPressedDispatcher.onBackPressed()
        waitForText(string(R.string.home_prompt_subscription))

        openTheMission()
        runUntil("the resume button") { activity.findViewById<Button>(R.id.mission_screen_resume_button)?.isShown == true }
    }
}
