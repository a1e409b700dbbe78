package com.dalralix.zombiesrunclient

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock

/**
 * A downloaded mission started from its screen by a runner who tracks by GPS: the run screen counts down, plays the
 * mission's clip on GPS fixes, records the run as it goes, pauses, resumes and ends, and the run stands in the run log.
 */
class ClassicMissionRunTest : ClassicHost() {
    @Test
    fun aStartedMissionRunsFromItsCountdownToTheRunLog() {
        launch()
        trackByGps()
        runUntil("the side menu") { menuRows().contains(string(R.string.missions_title)) }
        val button = downloadTheFirstMission()
        button().performClick()

        // The run screen counts down from three, then the game runs
        runUntil("the run screen") { shown == "run" }
        waitForText("3")
        runUntil("the countdown's end") { activity.findViewById<View>(R.id.run_countdown_view).visibility == View.GONE }
        // The mission's clip plays: the event row shows it, under the scene's title
        waitForText(string(R.string.run_screen_event_clip_title))
        waitForText("Run")
        // The run is recorded as it goes (to be recovered were the app to end), until it is saved
        val recorder = MainApplication.environment.contentManager.dataStack.newPlayerDatabase.runRecorderDao()
        fun recorded() = Single.fromCallable { recorder.fetchAll() }.subscribeOn(Schedulers.io()).blockingGet()
        runUntil("the run recorded") { recorded().isNotEmpty() }

        // Five fixes 30 m apart, due north, a second apart on both clocks: 120 m run
        val locations = shadowOf(activity.getSystemService(LocationManager::class.java))
        for (i in 0 until 5) {
            Thread.sleep(1_010)
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 51.5 + i * 30 / 111_195.0
                longitude = -0.1
                accuracy = 5f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        }
        waitForText("0.12")
        val playPause = activity.findViewById<ImageButton>(R.id.run_screen_control_play_pause)
        playPause.performClick()
        runUntil("paused") { shadowOf(playPause.drawable).createdFromResId == R.drawable.zr4_ic_run_play }
        playPause.performClick()
        runUntil("resumed") { shadowOf(playPause.drawable).createdFromResId == R.drawable.zr4_ic_run_pause }

        // Ended: its review, then the run log lists it
        endTheRun()
        waitForText("The Gate Opens")
        assertEquals(emptyList<Any>(), recorded())
        // Its back clears the run and goes home
        activity.onBackPressedDispatcher.onBackPressed()
        waitForText(string(R.string.home_prompt_subscription))
        openMenuItem(string(R.string.main_menu_run_logs))
        waitForText("0.12 km")
    }

    @Test
    fun aStartAsksForTheBatteryExemptionWhereTheDeviceTakesItsRequest() {
        launch()
        trackByGps()
        // The device's settings take the request for a package, as Android's do
        val settings = ComponentName("com.android.settings", "com.android.settings.RequestIgnoreBatteryOptimizations")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(settings)
            addIntentFilterForActivity(settings, IntentFilter(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("package")
            })
        }
        runUntil("the side menu") { menuRows().contains(string(R.string.missions_title)) }
        downloadTheFirstMission()().performClick()
        // (the duration tip may show over it)
        runUntil("the battery prompt") {
            ShadowDialog.getShownDialogs().any { it.isShowing && string(R.string.permission_android_battery_title) in texts(it.window!!.decorView) }
        }
    }
}
