/*
 * Generates fake locations from the chronograph's flow, so a run can be tracked without a real
 * GPS. On each tick while running and not ended, the current pace turns the elapsed time into a
 * distance that moves the latitude north, while the longitude stays fixed. The lifecycle methods
 * set isRunning and hasEnded, which the flow reads to pause or complete. The class's own state
 * changes run on a dispatcher limited to one task, so they don't interleave. end resets the
 * position and timestamp, so a later start begins again at the initial coordinates.
 */
package com.dalralix.gumyocho.runengine.tracking.tracker

import com.dalralix.gumyocho.core.appTimeMillis
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.coroutines.limited
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.GycLocation
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.oneSecond
import com.dalralix.gumyocho.models.units.toDistance
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.takeWhile
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

/**
 * A mock GPS location provider, used for debugging. Allows the developper to choose a velocity
 * and to follow it regardless of the accuracy or even the existence of a GPS.
 */
class DebugGpsProvider(
    private val chronograph: MetricsProvider<Duration>
) : MetricsProvider<GycLocation>,
    PaceBasedProvider,
    KoinComponent {

    /**
     * Resolves DispatchProvider from the component's own Koin scope if it has one, otherwise from
     * the root scope; limiting the default dispatcher to 1 makes every withContext block below run
     * one at a time.
     */
    private val mutableStateContext: CoroutineDispatcher by lazy {
        val component: KoinComponent = this
        val dispatcherScope = if (component is KoinScopeComponent) component.scope
            else component.getKoin().scopeRegistry.rootScope
        val dispatcherConfig = dispatcherScope.get<DispatchProvider>()

        dispatcherConfig.default.limited(1)
    }

    var isRunning = false
    private var hasEnded = false
    private var lastLatitude = 33.234959
    private var lastLongitude = 131.608722
    /**
     * Zero means no location has been emitted yet, so the first tick uses the chronograph's
     * duration as the travel time.
     */
    private var lastTimeStamp = 0L
    /**
     * The default pace is six minutes per kilometre.
     */
    private var constantPace = Pace(6.toDuration(DurationUnit.MINUTES), 1.toDistance(DistanceUnit.KILOMETERS))

    private fun reset() {
        lastLatitude = 33.234959
        lastLongitude = 131.608722
        lastTimeStamp = 0L
    }

    // Rough conversion of a northward distance in meters to degrees of latitude
    private fun computeLatitudeOffset(latitude: Double, meters: Double): Double =
        latitude + meters * 8.992891406067953e-06

    override suspend fun setPace(pace: Pace) {
        withContext(mutableStateContext) {
            constantPace = pace
        }
    }

    /**
     * takeWhile completes the flow on the first tick after end, while filter only skips ticks
     * during a pause and keeps the flow alive.
     */
    override fun getFlow(): Flow<GycLocation> = chronograph.getFlow()
        .takeWhile { !hasEnded }
        .filter { isRunning }
        .mapNotNull { withContext(mutableStateContext) {
            // With a zero pace nothing is emitted and lastTimeStamp is left unchanged, so the next
            // emitted location covers the whole gap since the last one.
            if (constantPace != Pace.ZERO) {
                val currentTime = appTimeMillis()
                // Example: a first tick of 5 s at the default pace gives about 13.9 m; later ticks
                // use the wall-clock gap instead.
                val travelTime = if (lastTimeStamp == 0L) it
                    else (currentTime - lastTimeStamp).toDuration(DurationUnit.MILLISECONDS)
                val distance = constantPace.getDistance(travelTime).toDouble(DistanceUnit.METERS)

                lastTimeStamp = currentTime
                lastLatitude = computeLatitudeOffset(lastLatitude, distance)
                // The speed argument is the number of metres covered in one second at the current
                // pace.
                GycLocation(
                    "DebugGps",
                    currentTime,
                    lastLatitude,
                    lastLongitude,
                    50f,
                    null,
                    50f,
                    constantPace.asSpeed().getDistance(oneSecond).toFloat(DistanceUnit.METERS),
                    null,
                    null,
                    null
                )
            } else null
        } }

    /**
     * Clears hasEnded without starting, so the flow can be collected again but emits nothing until
     * start.
     */
    override suspend fun warmup() {
        withContext(mutableStateContext) {
            hasEnded = false
        }
    }

    override suspend fun start() {
        withContext(mutableStateContext) {
            hasEnded = false
            isRunning = true
        }
    }

    override suspend fun pause() {
        withContext(mutableStateContext) {
            isRunning = false
        }
    }

    override suspend fun resume() {
        withContext(mutableStateContext) {
            // Restamping here keeps the paused time out of the next distance; the timestamp stays
            // zero if nothing was emitted yet, so the first-tick path still applies.
            if (lastTimeStamp != 0L) lastTimeStamp = appTimeMillis()
            isRunning = true
        }
    }

    override suspend fun end() {
        withContext(mutableStateContext) {
            isRunning = false
            hasEnded = true
            reset()
        }
    }
}
