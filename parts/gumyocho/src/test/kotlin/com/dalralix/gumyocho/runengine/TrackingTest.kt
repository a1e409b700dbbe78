/*
 * Runs the tracking parts under Robolectric. The GPS test sends Start to a TrackingReducer store,
 * feeds it simulated location fixes, sends End and checks the distance. Two tests drive
 * DebugGpsProvider and KalmanGeoTrackFilter directly with known inputs, and one checks how
 * engineStatus is derived. setUp starts a minimal Koin context with the application Context and
 * the dispatchers; tearDown cancels the shared scope, which stops the store collection started in
 * the GPS test, and then stops Koin. pumpUntil drains the paused main looper in a loop until a
 * condition holds.
 */
package com.dalralix.gumyocho.runengine

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.kilometers
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueStatus
import com.dalralix.gumyocho.runengine.tracking.End
import com.dalralix.gumyocho.runengine.tracking.Start
import com.dalralix.gumyocho.runengine.tracking.TrackingReducer
import com.dalralix.gumyocho.runengine.tracking.TrackingState
import com.dalralix.gumyocho.runengine.tracking.TrackingStatus
import com.dalralix.gumyocho.runengine.tracking.TrackingType
import com.dalralix.gumyocho.runengine.tracking.tracker.AndroidLocationProvider
import com.dalralix.gumyocho.runengine.tracking.tracker.AndroidStepsProvider
import com.dalralix.gumyocho.runengine.tracking.tracker.Chronograph
import com.dalralix.gumyocho.runengine.tracking.tracker.DebugGpsProvider
import com.dalralix.gumyocho.runengine.tracking.tracker.MetricsProvider
import com.dalralix.gumyocho.runengine.tracking.tracker.kalman.KalmanGeoTrackFilter
import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.createStore
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/**
 * Metres in one degree of latitude, from a mean Earth radius of 6,371 km × π / 180; on the equator
 * a degree of longitude has about the same length.
 */
private const val metresPerDegreeLatitude = 111_195.0

@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    /**
     * One object serves both dispatcher interfaces, so Koin and the store use the same
     * dispatchers.
     */
    private val dispatchers = object : DispatchProvider, DispatcherProvider {
        override val default = Dispatchers.Default
        override val main = Dispatchers.Main
        override val io = Dispatchers.IO
    }
    /**
     * SupervisorJob keeps one failed child from cancelling the rest; tearDown cancels the whole
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        startKoin { modules(module { single<Context> { app }; single<DispatchProvider> { dispatchers } }) }
    }

    @After
    fun tearDown() {
        scope.cancel()
        stopKoin()
    }

    private fun pumpUntil(condition: () -> Boolean) {
        // At most 500 rounds with a 10 ms sleep, so about 5 s before the test fails.
        repeat(500) {
            // Main-looper work runs only when idled, so each round drains it before checking.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun gpsRunFedAStraightLineEndsWithItsDistance() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val appInfo = object : AppInfo {
            override val appNameAbbreviation = "t"
            override val appVersion = "1"
            override val appId = "t"
            override val isDebug = false
            override val enableBundleHashValidation = false
        }
        val reducer = TrackingReducer(
            Chronograph(), AndroidLocationProvider(locationManager), AndroidStepsProvider(), dispatchers, appInfo
        )
        // Starts from zero distance, pace and steps with no status, so the final distance comes
        // only from the fixes.
        val initial = TrackingState(
            TrackingType.GPS, TrackingStatus.None, Instant.fromEpochMilliseconds(0), Duration.ZERO, Distance.ZERO,
            steps = 0, pace = Pace.ZERO, rollingPace = Pace.ZERO, rollingPaceUnit = DistanceUnit.KILOMETERS
        )
        val store = createStore(initial, reducer, storeScope = scope, dispatcherProvider = dispatchers)
        var state = initial
        // Keeps the latest state in a local var that the pumpUntil conditions read.
        store.state.onEach { state = it }.launchIn(scope)

        store.send(Start)
        pumpUntil { state.status == TrackingStatus.Started }

        // Five fixes 30 m apart, due north, a second apart on both clocks (closer fixes are dropped)
        for (i in 0 until 5) {
            // The sleep moves the wall clock past 1 s and advanceBy moves the elapsed-realtime
            // clock by 1 s, so fix.time and elapsedRealtimeNanos are both a second apart.
            if (i > 0) Thread.sleep(1_010)
            ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
            val fix = Location(LocationManager.GPS_PROVIDER).apply {
                // Each step adds 30 m of latitude: 30 / 111,195 degrees.
                latitude = 51.5 + i * 30 / metresPerDegreeLatitude
                longitude = -0.1
                accuracy = 5f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            }
            shadowOf(locationManager).simulateLocation(fix)
            // Waits until this fix is stored, so fixes are not sent faster than they are taken.
            pumpUntil { state.locations.size == i + 1 }
        }
        store.send(End)
        pumpUntil { state.status == TrackingStatus.Ended }

        // Five fixes make four gaps of 30 m: 4 × 30 = 120 m, within 1 m.
        assertEquals(120.0, state.distance.toDouble(DistanceUnit.METERS), 1.0)
    }

    @Test
    fun debugGpsRunsNorthAtItsPace() = runBlocking {
        // replay = 1 keeps the last tick, so emit does not wait for a subscriber and a later
        // collector still gets it.
        val ticks = MutableSharedFlow<Duration>(replay = 1)
        // Implements every lifecycle call as a no-op, so the only input DebugGpsProvider gets is
        // the ticks pushed into the flow.
        val chronograph = object : MetricsProvider<Duration> {
            override val flow = ticks
            override suspend fun warmup() {}
            override suspend fun start() {}
            override suspend fun pause() {}
            override suspend fun resume() {}
            override suspend fun end() {}
        }
        val gps = DebugGpsProvider(chronograph)
        gps.setPace(Pace(6.minutes, 1.kilometers))
        gps.start()
        // The first tick's 10 s at 6 min/km is 27.8 m due north
        ticks.emit(10.seconds)
        val fix = gps.flow.first()
        // The north offset is measured from the provider's starting latitude, while the longitude
        // stays at its starting value.
        assertEquals(27.78, (fix.latitude - 33.234959) * metresPerDegreeLatitude, 0.1)
        assertEquals(131.608722, fix.longitude, 0.0)
    }

    @Test
    fun kalmanFilterFollowsAStraightTrack() {
        // The filter is built with 1.0 and a one-second step; these match the third argument of
        // each update.
        val filter = KalmanGeoTrackFilter(1.0)
        filter.set_seconds_per_timestep(1.0)
        // 3 m/s due east along the equator
        for (second in 0..60) {
            // 61 updates, one per second from 0 to 60, with the longitude in degrees at 3 m/s on
            // the equator.
            filter.update_velocity2d(0.0, second * 3 / metresPerDegreeLatitude, 1.0)
        }
        val (latitude, longitude) = filter.get_lat_long().toList()
        assertEquals(0.0, latitude * metresPerDegreeLatitude, 2.0)
        // After 60 s at 3 m/s the track is 180 m east, within 5 m, and the latitude stays within 2
        // m of the equator.
        assertEquals(180.0, longitude * metresPerDegreeLatitude, 5.0)
        assertEquals(3.0, filter.get_speed(0.0), 0.1)
        // A bearing of 90° is due east, and the speed is 3 m/s.
        assertEquals(90.0, filter.get_bearing(), 1.0)
        // A filter that has had no updates returns no position.
        assertTrue(KalmanGeoTrackFilter(1.0).get_lat_long().isEmpty())
    }

    @Test
    fun engineStatusFollowsTrackingAndQueue() {
        val empty = emptyGumyochoEngineState()
        // The status is derived case by case: with no tracking it is None, Paused tracking gives
        // Paused, Paused tracking with an Active queue gives Pausing, and Started tracking on an
        // empty state gives Starting.
        assertEquals(GumyochoEngineStatus.None, empty.engineStatus)
        val paused = empty.copy(trackingStatus = TrackingStatus.Paused)
        assertEquals(GumyochoEngineStatus.Paused, paused.engineStatus)
        assertEquals(GumyochoEngineStatus.Pausing, paused.copy(eventQueueStatus = EventQueueStatus.Active).engineStatus)
        assertEquals(GumyochoEngineStatus.Starting, empty.copy(trackingStatus = TrackingStatus.Started).engineStatus)
    }
}
