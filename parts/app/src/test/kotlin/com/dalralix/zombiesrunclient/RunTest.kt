package com.dalralix.zombiesrunclient

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.health.connect.datatypes.ExerciseSessionType
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ExerciseSessionRecord
import com.dalralix.activerun.ActiveRunAction
import com.dalralix.activerun.ActiveRunState
import com.dalralix.activerun.service.ActiveRunService
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.flow.first
import com.dalralix.gumyocho.models.playerdata.GycTrackingMode
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import com.dalralix.models.ZrxMainDestination
import com.dalralix.workout.WorkoutAction
import com.dalralix.workout.WorkoutState
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.toJavaInstant
import java.net.ServerSocket
import org.koin.core.context.GlobalContext
import com.selbevo.uitheme.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A run as a user makes it: an episode's detail, a failed download offered again, Start, the countdown, GPS fixes, the
 * story, the next clip, pause and resume, the end, its workout; before it, an unpaid runner's members' episode, whose
 * join button opens its brand's membership screen.
 */
@Config(shadows = [ProgramHost.DeviceTextToSpeech::class])
class RunTest : ProgramTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val texts get() = ProgramHost.texts(activity)

    // One test: Compose keeps the first Koin graph it meets for the whole run; each step is one job of a run's start
    @Test
    fun aRunFromAnEpisodeAsksForLocationThenTracksPlaysItsStoryAndEndsInItsWorkoutSavedToHealthConnect() {
        aMembersEpisodeOffersAnUnpaidRunnerItsBrandsMembership()

        // A returning runner who tracks by GPS and plays chases opens the story episode's link and downloads it
        runBlocking {
            GlobalContext.get().get<SettingsInteractor>().run {
                updateTrackingSettings { it.copy(isEnabled = true, trackingMode = GycTrackingMode.GPS) }
                updateChaseSettings { it.copy(isEnabled = true) }
            }
        }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/episodes/demo-s2-e2")).setClass(app, MainActivity::class.java)
        launch(intent = link)
        runUntil { app.getString(R.string.mission_downloadAction) in texts }
        aFailedDownloadOffersDownloadAgain()
        ProgramHost.clickText(activity, app.getString(R.string.mission_downloadAction))
        runUntil { app.getString(R.string.start_workout) in texts }

        withoutLocationAccessAStartAsksForItAndNoRunStarts()
        aRunCountsDownTracksPlaysItsStoryAndEndsInItsWorkoutSavedToHealthConnect()
        laterRunsWithoutTrackingPlayTheirStoryAndLeaveHomeTheNextEpisodeToContinue()
    }

    private fun aFailedDownloadOffersDownloadAgain() {
        val contentUrl = System.getProperty("gumyocho.content.url")
        // A port of this machine that nothing listens on
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("gumyocho.content.url", "http://localhost:$closedPort")
        try {
            ProgramHost.clickText(activity, app.getString(R.string.mission_downloadAction))
            runUntil { app.getString(R.string.mission_preparing) in texts }
            runUntil { app.getString(R.string.mission_downloadAction) in texts }
        } finally {
            System.setProperty("gumyocho.content.url", contentUrl)
        }
    }

    private fun aMembersEpisodeOffersAnUnpaidRunnerItsBrandsMembership() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/episodes/demo-s2-e1")).setClass(app, MainActivity::class.java)
        launch(intent = link)
        runUntil { app.getString(R.string.join_abel) in texts }
        ProgramHost.clickText(activity, app.getString(R.string.join_abel))
        runUntil { ProgramHost.route(activity) == ZrxMainDestination.MembershipScreen.routeWithArgs }
        assertEquals("NEW_ADVENTURES", ProgramHost.navController(activity).currentBackStackEntry?.arguments?.getString("brand"))
        activity.finish()
    }

    private fun withoutLocationAccessAStartAsksForItAndNoRunStarts() {
        ProgramHost.clickText(activity, app.getString(R.string.start_workout))
        runUntil { app.getString(R.string.permission_title_gps_request) in texts }
        // The dialog's OK asks the system, where the runner denies it; the dialog that follows is closed
        ProgramHost.clickText(activity, app.getString(R.string.global_ok))
        ProgramHost.run(500)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        runUntil { app.getString(R.string.permission_message_gps_request_failed_once) in texts }
        ShadowDialog.getLatestDialog().onBackPressed()
        ProgramHost.run(2000)
        assertEquals(ZrxMainDestination.EpisodeDetailScreen.routeWithArgs, ProgramHost.route(activity))
        assertTrue(texts.toString(), app.getString(R.string.permission_title_gps_request) !in texts && app.getString(R.string.start_workout) in texts)
    }

    private fun aRunCountsDownTracksPlaysItsStoryAndEndsInItsWorkoutSavedToHealthConnect() {
        // The runner has allowed location and linked Health Connect
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ProgramHost.healthConnect.grant(HealthPermission.getWritePermission(ExerciseSessionRecord::class))
        val locations = app.getSystemService(LocationManager::class.java)!!
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        ProgramHost.clickText(activity, app.getString(R.string.start_workout))
        runUntil { ProgramHost.route(activity) == ZrxMainDestination.ActiveRunScreen.routeWithArgs }

        // The countdown, a number a second of the run service's clock, read at each step of the looper until the run shows
        val seen = mutableSetOf<String>()
        runUntil { seen += texts; "Kilometres" in texts }
        // A fix a second, 3 m apart due north (10.8 km/h), until the chase (23 s in); then the runner stands and is caught
        var metres = 0
        var distance = ""
        while ("Zombie Chase" !in seen || "Zombie Chase" in texts) {
            assertTrue(seen.toString(), seen.size < 200)
            ProgramHost.run(1000)
            if ("Zombie Chase" !in seen) metres += 3
            shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 51.5 + metres / 111_195.0
                longitude = -0.1
                accuracy = 5f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            seen += texts
            texts.indexOf("Kilometres").takeIf { it > 0 }?.let { distance = texts[it - 1] }
        }
        assertTrue(seen.toString(), seen.containsAll(listOf("3", "2", "1", "0.05", app.getString(R.string._todo_speedUp))))

        // The episode ended with its chase: the engine's next clip, the episode's next-on, shown as an incoming message
        val store = ProgramHost.screenStore<ActiveRunState, ActiveRunAction>("activeRunScope", "activeRunStore")
        runUntil { texts.containsAll(listOf(app.getString(R.string.global_incomingTransmission), app.getString(R.string.mission_nextOn))) }
        // The pause button (two before "End") pauses the run, then resumes it
        clickBefore(2)
        runUntil { store.now().episodeIsPaused }
        ProgramHost.run(500) // the button reads the paused state the screen was last drawn with
        clickBefore(2)
        runUntil { !store.now().episodeIsPaused }

        // The stop button (under it, "End"), then the end confirmed: the run's workout, its story in the timeline
        clickBefore(1)
        runUntil { app.getString(R.string.alert_message_stop_mission_title) in texts }
        ProgramHost.clickText(activity, app.getString(R.string.global_ok))
        runUntil { ProgramHost.route(activity) == ZrxMainDestination.WorkoutScreen.routeWithArgs && "You were caught" in texts }
        assertTrue(texts.toString(), texts.containsAll(listOf("Night Run", distance, "Supplies collected", "Radio contact", "Zombie Chase")))
        // The just-ended run's session, written to Health Connect
        runUntil { ProgramHost.healthConnect.records.isNotEmpty() }
        val session = ProgramHost.healthConnect.records.single() as android.health.connect.datatypes.ExerciseSessionRecord
        assertEquals(ExerciseSessionType.EXERCISE_SESSION_TYPE_RUNNING, session.exerciseType)
        assertTrue(session.endTime.isAfter(session.startTime))
    }

    /**
     * A second and a third run of this start, each bound to a new run service once the last has stopped, by a runner now
     * signed in (the account stand-in's sync stores each run anew). The README's run, the story episode without tracking:
     * its story plays, its chase (GPS only) does not; its workout shows it, though the first's is still live on the back
     * stack. Then the first season's first episode; Back leaves its workout and the second's. Home offers its next under
     * Continue. Each run's session is written once, with its own times and title.
     */
    private fun laterRunsWithoutTrackingPlayTheirStoryAndLeaveHomeTheNextEpisodeToContinue() {
        runBlocking { GlobalContext.get().get<SettingsInteractor>().updateTrackingSettings { it.copy(isEnabled = false) } }
        // Signed up on the account screen, opened over the first's workout
        ProgramHost.navController(activity).navigate(ZrxMainDestination.ZrxAccountScreen.baseRoute)
        runUntil { app.getString(R.string.zl_signUpAction) in texts }
        ProgramHost.clickText(activity, app.getString(R.string.zl_signUpAction))
        runUntil { ProgramHost.route(activity) == ZrxMainDestination.WebViewScreen.routeWithArgs }
        ProgramHost.submitWebForm(activity, "username" to "racer", "email" to "racer@example.invalid", "password" to "secret")
        runUntil { ProgramHost.route(activity) == ZrxMainDestination.ZrxAccountScreen.baseRoute }

        val runs = GlobalContext.get().get<GycRunRepository>()
        val workout = ProgramHost.screenStore<WorkoutState, WorkoutAction>("workoutScope", "workoutStore")
        val recordId = { ProgramHost.navController(activity).currentBackStackEntry?.arguments?.getString("recordId") }
        // Its workout shows this run and its title, not an earlier one, once the sync has stored it (and the first, anew)
        fun workoutOf(episode: String, title: String, done: (ActiveRunState) -> Boolean) = run(episode, done).let {
            val id = recordId()!!
            runUntil { runBlocking { runs.getRunRecord(id) }!!.serverId != null }
            val record = runBlocking { runs.getRunRecord(id) }!!
            runUntil { workout.now().let { it.runEnded == record.runEnded && it.title?.default == title } }
            id to record
        }
        val second = workoutOf("demo-s2-e2", "Night Run") { it.finishedClipsCount == 1 && it.currentChase == null }
        val third = workoutOf("demo-s1-e1", "First Steps") { it.duration.isPositive() }
        // Health Connect holds each run's session once, with its own times and its episode's title
        runUntil { ProgramHost.healthConnect.records.size >= 3 }
        val sessions = ProgramHost.healthConnect.records.map { it as android.health.connect.datatypes.ExerciseSessionRecord }
        assertEquals(listOf("Night Run", "Night Run", "First Steps"), sessions.map { it.title.toString() })
        assertEquals(
            listOf(second, third).map { (_, it) -> it.runStarted.toJavaInstant() to it.runEnded.toJavaInstant() },
            sessions.drop(1).map { it.startTime to it.endTime },
        )
        // The third's workout keeps its own title after the earlier records' loads (not only when it first shows)
        assertEquals("First Steps", workout.now().title?.default)
        // Back from the third's workout, once its screen and view model are gone, returns to the second's (showing the one
        // shared state), and Back leaves it
        val thirdModels = ProgramHost.navController(activity).currentBackStackEntry!!.viewModelStore
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil { thirdModels.keys().isEmpty() }
        ProgramHost.run(1000) // the store reduces on its own what the cleared view model sent last
        assertEquals(second.first, recordId())
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil { ProgramHost.route(activity) == ZrxMainDestination.ZrxAccountScreen.baseRoute }
        activity.findViewById<BottomNavigationView>(com.dalralix.zombiesrunclient.R.id.nav_view).selectedItemId = com.dalralix.zombiesrunclient.R.id.navigation_home
        runUntil { app.getString(R.string.continue_global) in texts && "Second Wind" in texts }
    }

    /** Opens [episode]'s run as the README's route does, once the last run's service has stopped; ends it when its state is [done]. */
    private fun run(episode: String, done: (ActiveRunState) -> Boolean) {
        runUntil { !ActiveRunService.isServiceRunning }
        ProgramHost.navController(activity).navigate("activeRun_screen/$episode/false")
        val store = ProgramHost.screenStore<ActiveRunState, ActiveRunAction>("activeRunScope", "activeRunStore")
        // Ended as the first, once the run screen shows (the countdown's end reaches the screen apart from the run's state):
        // the stop button (under it, "End"), confirmed
        runUntil { done(runBlocking { store.state.first() }) && "End" in texts }
        clickBefore(1)
        runUntil { app.getString(R.string.alert_message_stop_mission_title) in texts }
        ProgramHost.clickText(activity, app.getString(R.string.global_ok))
        runUntil { ProgramHost.route(activity) == ZrxMainDestination.WorkoutScreen.routeWithArgs }
    }

    /** Taps the run screen's control [by] nodes before the text "End". */
    private fun clickBefore(by: Int) = ProgramHost.click(activity) { node ->
        val siblings = node.parent?.children.orEmpty()
        siblings.getOrNull(siblings.indexOfFirst { it.id == node.id } + by)?.config?.getOrNull(SemanticsProperties.Text)?.map { it.text } == listOf("End")
    }
}
