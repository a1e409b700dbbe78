package com.dalralix.workout

import com.dalralix.googlemap.fullScreen.GoogleMapAction
import com.dalralix.gumyocho.models.playerdata.GycRunRouteLocation
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import com.dalralix.kmmposable.Store
import com.dalralix.models.ZrxMainDestination
import com.dalralix.workout.share.ShareWorkoutAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import kotlin.time.Duration.Companion.seconds

@RunWith(RobolectricTestRunner::class)
class WorkoutTest {
    private lateinit var store: Store<WorkoutState, WorkoutAction>
    private val runs get() = GlobalContext.get().get<GycRunRepository>()

    // 2.1 km due north, a point every 105 m and 30 s (about 4:45 a km)
    private val route = FeatureKoin.run("run", 0).let { run ->
        run.copy(
            locations = (0..20).map { GycRunRouteLocation(51.0 + it * 0.000945, -1.0, run.runStarted + (it * 30).seconds) },
            unpausedDuration = 600.seconds,
            distance = 2100.toDistance(DistanceUnit.METERS),
        )
    }

    @Before
    fun start(): Unit = runBlocking {
        FeatureKoin.start(workoutModule)
        GlobalContext.get().getOrCreateScope("workoutScopeId", named("workoutScope"))
        store = FeatureKoin.store(WorkoutState(), "workoutReducer")
        runs.setRunRecord(route)
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun aFinishedRunShowsItsStatsSplitsAndRouteOnTheMapAndSharesThem(): Unit = runBlocking {
        store.send(WorkoutAction.OnAppear("run", false, CoroutineScope(Dispatchers.Unconfined)))

        val shown = withTimeout(30_000) { store.state.first { it.duration != null } }
        assertEquals(600.seconds, shown.duration)
        assertEquals(286.0, shown.pace!!.getDuration(1.0.toDistance(DistanceUnit.KILOMETERS)).inWholeSeconds.toDouble(), 1.0)
        // Two whole kilometres and the last 100 m
        assertEquals(3, shown.splitsPace.size)
        assertEquals(285.0, shown.splitsPace.first().getDuration(1.0.toDistance(DistanceUnit.KILOMETERS)).inWholeSeconds.toDouble(), 5.0)
        assertTrue(shown.speedPoints.isNotEmpty())

        store.send(WorkoutAction.GoogleMapChildAction(GoogleMapAction.OnAppear))
        val map = withTimeout(30_000) { store.state.first { it.googleMapState != null } }.googleMapState!!
        assertEquals(shown.speedPoints, map.speedPoints)
        assertEquals(2, map.markerPoints.size)

        // Sharing: the share screen gets the run's figures
        store.send(WorkoutAction.ShareWorkoutChildAction(ShareWorkoutAction.OnAppear(CoroutineScope(Dispatchers.Unconfined))))
        val shared = withTimeout(30_000) { store.state.first { it.shareWorkoutState != null } }.shareWorkoutState!!
        assertEquals(listOf(shown.distance, shown.duration, shown.pace), listOf(shared.distance, shared.duration, shared.pace))
    }

    @Test
    fun deletingTheRunRemovesItAndGoesBack(): Unit = runBlocking {
        store.send(WorkoutAction.OnAppear("run", false, CoroutineScope(Dispatchers.Unconfined)))
        withTimeout(30_000) { store.state.first { it.duration != null } }

        store.send(WorkoutAction.DeleteTapped)
        withTimeout(30_000) { store.state.first { it.showDeleteDialog } }
        store.send(WorkoutAction.DeleteConfirmed)

        val left = withTimeout(30_000) { store.state.first { it.destinationToNavigateTo != null } }
        assertEquals(ZrxMainDestination.NavigateBack, left.destinationToNavigateTo)
        assertNull(runs.getRunRecord("run"))
    }
}
