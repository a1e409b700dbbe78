package com.dalralix.zombiesrunclient

import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The classic screens read as text: the home, a mission's screen and the alert that its start shows with tracking off
 * show no label that is a resource's own name turned into words, nor a format placeholder; the alert's buttons read
 * "Enable …" and "Ignore …".
 */
class ClassicTextsTest : ClassicHost() {
    /** Every string, array, plural and view id name of two words or more, as words ("home_syncing": "home syncing"). */
    private val names = listOf(R.string::class.java, R.array::class.java, R.plurals::class.java, R.id::class.java)
        .flatMap { kind -> kind.fields.map { it.name.replace('_', ' ').lowercase() } }.filter { ' ' in it }.toSet()

    private fun assertReadsAsText(view: View) = texts(view).forEach {
        assertFalse("'$it' is a resource's name", it.lowercase().replace(Regex("^\\d+ | \\d+$"), "") in names)
        assertFalse("'$it' shows a format placeholder", Regex("%(\\d+\\$)?[sd]").containsMatchIn(it))
    }

    @Test
    fun theHomeAMissionAndTheNoTrackingAlertReadAsText() {
        launch()
        runUntil("the home's next mission") { "The Gate Opens" in texts() }
        assertReadsAsText(activity.window.decorView)

        MainApplication.environment.playerManager.runSettingsController.setTrackingEnabled(false)
        val button = downloadTheFirstMission()
        assertReadsAsText(activity.window.decorView)

        // its start with tracking off warns first; the mission screen's tool tips show over it
        button().performClick()
        val alert = { ShadowDialog.getShownDialogs().map { texts(it.window!!.decorView) }.firstOrNull { string(R.string.alert_no_tracking_title) in it } }
        runUntil("the no-tracking alert") { alert() != null }
        ShadowDialog.getShownDialogs().forEach { assertReadsAsText(it.window!!.decorView) }
        assertTrue(alert().toString(), alert()!!.any { it.startsWith("Enable") } && alert()!!.any { it.startsWith("Ignore") })
    }
}
