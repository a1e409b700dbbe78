package com.dalralix.workout

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.dalralix.episodedetail.EpisodeDetailAction
import com.dalralix.episodedetail.EpisodeDetailState
import com.dalralix.episodedetail.settings.tracking.TrackingSettingsAction
import com.dalralix.googlemap.fullScreen.GoogleMapAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycMusicMode
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRouteLocation
import com.dalralix.gumyocho.models.playerdata.GycTrackingMode
import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import com.dalralix.workout.share.ShareWorkoutAction
import com.dalralix.workoutlist.WorkoutListAction
import com.dalralix.workoutlist.WorkoutListState
import com.dalralix.zombiesrunclient.ProgramHost
import com.dalralix.zombiesrunclient.ProgramTest
import com.dalralix.zombiesrunclient.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selbevo.uitheme.R as UiR
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The run logs, a run's review and an episode's details, in the program as the README starts it. */
@Config(qualifiers = "w411dp-h1600dp") // each screen's parts all on screen
class RunJobsTest : ProgramTest() {
    private val koin get() = GlobalContext.get()

    private fun run(localId: String, startMinute: Int) = GycRunRecord(
        localId = localId,
        firstMissionIdentifier = Identifier.NcsDocument.fromZP(NcsSchema.Episode, "M-E01"),
        successfulChases = 1, materials = 2, supplies = 3,
        runStarted = Instant.fromEpochSeconds(1_700_000_000L + startMinute * 60),
        runEnded = Instant.fromEpochSeconds(1_700_000_000L + startMinute * 60 + 1_800),
        unpausedDuration = 30.minutes,
    )

    // 2.1 km due north, a point every 105 m and 30 s (about 4:45 a km), an hour after the older run
    private val routeRun = run("newer", 60).let { run ->
        run.copy(
            locations = (0..20).map { GycRunRouteLocation(51.0 + it * 0.000945, -1.0, run.runStarted + (it * 30).seconds) },
            unpausedDuration = 600.seconds,
            distance = 2100.toDistance(DistanceUnit.METERS),
        )
    }

    private fun save(run: GycRunRecord) = runBlocking { koin.get<GycRunRepository>().setRunRecord(run) }

    private fun tab(id: Int, route: String) {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = id
        runUntil(route) { this.route == route }
    }

    private fun recordIds(list: WorkoutListState) = list.totalWorkoutGroups.flatMap { it.workouts }.map { it.recordId }

    @Test
    fun theLogsListTheRunsAReviewShowsOneAndAnEpisodesDetailsShowItsPartsAndSettings() {
        launch()
        theLogsTabListsTheSavedRunsNewestFirstAndDeletesOne()
        aRunsReviewShowsItsFiguresSplitsRouteAndShareAndDeletingItGoesBack()
        anEpisodeTheContentLacksIsReportedNotAvailable()
        aWorkoutShowsItsPlanItsExerciseAndItsCollectibleHiddenUntilFoundAndAnExerciseTappedInADialog()
        anEpisodesRunSettingsOpenTheirSheetsWhichSaveTheSetting()
    }

    private fun theLogsTabListsTheSavedRunsNewestFirstAndDeletesOne() {
        tab(R.id.navigation_logs, ZrxMainDestination.WorkoutListScreen.baseRoute)
        waitForText("No runs yet. Your runs will show here.")
        assertTrue("Run logs" in texts())

        save(run("older", 0))
        save(routeRun)
        save(run("oldest", -60))
        // The list follows the store
        val list = ProgramHost.screenStore<WorkoutListState, WorkoutListAction>("workoutListScope", "workoutListStore")
        runUntil("the runs") { recordIds(list.now()) == listOf("newer", "older", "oldest") }

        // A row's delete and its confirmation, as they reach the screen's store
        list.send(WorkoutListAction.ItemSelectedForDeletion("oldest"))
        list.send(WorkoutListAction.DeleteConfirmed)
        runUntil("the run deleted") { recordIds(list.now()) == listOf("newer", "older") }
        assertNull(runBlocking { koin.get<GycRunRepository>().getRunRecord("oldest") })

        // Home, then the Logs tab, left for Home as its first page arrives (the main thread busy a moment, as a tab's
        // change keeps it on a phone); then the Logs tab again: its runs listed anew
        tab(R.id.navigation_home, ZrxMainDestination.HomeScreen.baseRoute)
        tab(R.id.navigation_logs, ZrxMainDestination.WorkoutListScreen.baseRoute)
        waitForText("Run logs")
        Thread.sleep(500)
        tab(R.id.navigation_home, ZrxMainDestination.HomeScreen.baseRoute)
        tab(R.id.navigation_logs, ZrxMainDestination.WorkoutListScreen.baseRoute)
        val again = ProgramHost.screenStore<WorkoutListState, WorkoutListAction>("workoutListScope", "workoutListStore")
        runUntil("the runs again") { recordIds(again.now()) == listOf("newer", "older") }
    }

    private fun aRunsReviewShowsItsFiguresSplitsRouteAndShareAndDeletingItGoesBack() {
        val list = ProgramHost.screenStore<WorkoutListState, WorkoutListAction>("workoutListScope", "workoutListStore")
        list.send(WorkoutListAction.ItemSelected("older"))
        runUntil("the review") { route == ZrxMainDestination.WorkoutScreen.routeWithArgs }
        waitForText("30:00")
        assertTrue(texts().containsAll(listOf("Total time", "Supplies", "3")))

        activity.onBackPressedDispatcher.onBackPressed()
        runUntil("the logs") { route == ZrxMainDestination.WorkoutListScreen.baseRoute }
        ProgramHost.screenStore<WorkoutListState, WorkoutListAction>("workoutListScope", "workoutListStore").send(WorkoutListAction.ItemSelected("newer"))
        runUntil("the review") { route == ZrxMainDestination.WorkoutScreen.routeWithArgs }
        val workout = ProgramHost.screenStore<WorkoutState, WorkoutAction>("workoutScope", "workoutStore")
        runUntil("the run's figures") { workout.now().duration != null && workout.now().splitsPace.isNotEmpty() }
        val shown = workout.now()
        assertEquals(600.seconds, shown.duration)
        assertEquals(286.0, shown.pace!!.getDuration(1.0.toDistance(DistanceUnit.KILOMETERS)).inWholeSeconds.toDouble(), 1.0)
        // Two whole kilometres and the last 100 m
        assertEquals(3, shown.splitsPace.size)
        assertEquals(285.0, shown.splitsPace.first().getDuration(1.0.toDistance(DistanceUnit.KILOMETERS)).inWholeSeconds.toDouble(), 5.0)
        assertTrue(shown.speedPoints.isNotEmpty())

        // The map's and the share screen's stores (the workout store's children) opened as those screens open them
        workout.send(WorkoutAction.GoogleMapChildAction(GoogleMapAction.OnAppear))
        runUntil("the route on the map") { workout.now().googleMapState != null }
        assertEquals(shown.speedPoints, workout.now().googleMapState!!.speedPoints)
        assertEquals(2, workout.now().googleMapState!!.markerPoints.size)
        workout.send(WorkoutAction.ShareWorkoutChildAction(ShareWorkoutAction.OnAppear(CoroutineScope(Dispatchers.Unconfined))))
        runUntil("the shared figures") { workout.now().shareWorkoutState != null }
        val shared = workout.now().shareWorkoutState!!
        assertEquals(listOf(shown.distance, shown.duration, shown.pace), listOf(shared.distance, shared.duration, shared.pace))
        // In miles, the share screen shows the distance in miles, labelled in miles; then kilometres again
        val settings = koin.get<SettingsInteractor>()
        runBlocking { settings.updateInterfaceSettings { it.copy(distanceUnit = DistanceUnit.MILES) } }
        workout.send(WorkoutAction.ShareWorkoutTapped)
        runUntil("the share screen") { route == ZrxMainDestination.ShareWorkoutScreen.baseRoute }
        waitForText("1.30")
        assertTrue(texts().toString(), "MI" in texts() && "KM" !in texts())
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil("the review") { route == ZrxMainDestination.WorkoutScreen.routeWithArgs }
        runBlocking { settings.updateInterfaceSettings { it.copy(distanceUnit = DistanceUnit.KILOMETERS) } }

        // Deleting asks first, then removes the run and goes back
        workout.send(WorkoutAction.DeleteTapped)
        runUntil("the question") { workout.now().showDeleteDialog }
        workout.send(WorkoutAction.DeleteConfirmed)
        runUntil("back on the logs") { route == ZrxMainDestination.WorkoutListScreen.baseRoute }
        assertNull(runBlocking { koin.get<GycRunRepository>().getRunRecord("newer") })
    }

    private fun episode(id: String) =
        open(ZrxMainDestination.EpisodeDetailScreen(Identifier.NcsDocument.fromZP(NcsSchema.Episode, id)).destination, ZrxMainDestination.EpisodeDetailScreen.routeWithArgs)

    private fun anEpisodeTheContentLacksIsReportedNotAvailable() {
        episode("M-E01")
        waitForText(activity.getString(UiR.string.content_not_available))
        assertTrue("M-E01" in texts())
        activity.onBackPressedDispatcher.onBackPressed()
    }

    private fun aWorkoutShowsItsPlanItsExerciseAndItsCollectibleHiddenUntilFoundAndAnExerciseTappedInADialog() {
        episode("demo-s2-e1")
        waitForText("Star Jumps")
        // The plan's activity with its goal, the exercise, and the collectible of a mission never run, its name hidden
        val shown = listOf("Star Jumps", "Jumping warm-up", "20", activity.getString(UiR.string.workout_label_reps), activity.getString(UiR.string._todo_episode_detail_artefact_hidden_name))
        assertTrue(texts().toString(), texts().containsAll(shown))
        assertFalse(texts().toString(), "Wind-up Radio" in texts())

        // The exercise tapped, then the plan activity's info: each shows the exercise's description in a dialog, closed by back
        val body = "Jump, spreading arms and legs wide, then back together."
        for (tap in listOf<(SemanticsNode) -> Boolean>({ "Star Jumps" in ProgramHost.nodeTexts(it) }, { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") })) {
            ProgramHost.click(activity, tap)
            waitForText(body)
            ShadowDialog.getLatestDialog().onBackPressed()
            runUntil("the dialog closed") { body !in texts() }
        }
        activity.onBackPressedDispatcher.onBackPressed()
    }

    private fun anEpisodesRunSettingsOpenTheirSheetsWhichSaveTheSetting() {
        // A runner who has seen the run settings' tooltips
        koin.get<ZrxSharedPreferences>().saveBoolean(ZrxSharedPreferencesKey.EPISODE_TOOLTIPS_SHOWN, true)
        val settings = koin.get<SettingsInteractor>()
        episode("demo-s1-e1")
        // The episode downloaded, it can start: its run settings show under the start, music off
        waitForText(activity.getString(UiR.string.mission_downloadAction))
        clickText(activity.getString(UiR.string.mission_downloadAction))
        waitForText(activity.getString(UiR.string.music_none))
        assertTrue(activity.getString(UiR.string.start_workout) in texts())
        // The Music run setting opens its sheet: music off, so only the sheet's header shows
        clickText(activity.getString(UiR.string.music_none))
        waitForText(activity.getString(UiR.string.setting_music_promo_message))
        // The sheet opened reloads the saved settings: that is let finish first
        ProgramHost.run(1_000)

        // The header turns music on, which lists the music sources; the device's music is chosen
        ProgramHost.click(activity) { ProgramHost.nodeTexts(it) == listOf(activity.getString(UiR.string.global_music)) }
        waitForText(activity.getString(UiR.string.music_builtIn_title))
        ProgramHost.click(activity) { ProgramHost.nodeTexts(it) == listOf(activity.getString(UiR.string.music_builtIn_title)) }
        runUntil("the music saved") { runBlocking { settings.getMusicSettings() }.let { it.musicMode == GycMusicMode.Internal && it.isEnabled } }
        // The sheet closed (its scrim tapped), the run setting shows the music now played
        ProgramHost.click(activity) { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Close sheet") }
        runUntil("the sheet closed") { activity.getString(UiR.string.music_none) !in texts() }
        assertTrue(activity.getString(UiR.string.music_builtIn_title) in texts())

        // The tracking sheet's step counting, as its row reaches the screen's store: shown as the run setting, and saved
        val steps = GycTrackingSettings(isEnabled = true, trackingMode = GycTrackingMode.StepCounting)
        ProgramHost.screenStore<EpisodeDetailState, EpisodeDetailAction>("episodeDetailScope", "episodeDetailStore")
            .send(EpisodeDetailAction.TrackSettingsChildAction(TrackingSettingsAction.SetTrackingSettings(steps)))
        waitForText(activity.getString(UiR.string.tracking_steps_title))
        runUntil("the tracking saved") { runBlocking { settings.getTrackingSettings() } == steps }
    }
}
