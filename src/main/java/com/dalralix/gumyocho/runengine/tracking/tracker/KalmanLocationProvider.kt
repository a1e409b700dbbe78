/*
 * Smooths the positions of a wrapped location provider with a Kalman filter and republishes the
 * estimate at a fixed rate. While a session runs, one job feeds sampled raw fixes into the filter
 * and records the latest one, and a ticker maps each tick to the filter's current estimate. Every
 * state change and filter call runs inside one shared context. Lifecycle calls pass through to the
 * wrapped provider, and start() must run before any estimate can exist.
 */
package com.dalralix.gumyocho.runengine.tracking.tracker

import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.coroutines.limited
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.GycLocation
import com.dalralix.gumyocho.runengine.tracking.kalmanFilterUpdatePeriod
import com.dalralix.gumyocho.runengine.tracking.kalmanLocationOutputPeriod
import com.dalralix.gumyocho.runengine.tracking.locationAccuracyThreshold
import com.dalralix.gumyocho.runengine.tracking.tracker.kalman.KalmanGeoTrackFilter
import kotlin.time.DurationUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class KalmanLocationProvider(
    private val locationProvider: MetricsProvider<GycLocation>,
    private val dispatchProvider: DispatchProvider
) : MetricsProvider<GycLocation> {
    private var hasEnded: Boolean = false
    private var updateScope: CoroutineScope? = null
    /**
     * Every write to the lifecycle flags, lastLocation and the filter happens inside this context,
     * so those values are only touched from here.
     */
    private val mutableStateContext = dispatchProvider.default.limited(1)

    private var isRunning = false
    private var lastLocation: GycLocation = GycLocation.INVALID
    private val valueFlow = MutableStateFlow(GycLocation.INVALID)

    /**
     * The filter's timestep is set to the update period, which is the same value startUpdateJob
     * passes with each velocity update.
     */
    private val filter = KalmanGeoTrackFilter(1.0)
        .apply {
            set_seconds_per_timestep(kalmanFilterUpdatePeriod.toDouble(DurationUnit.SECONDS))
        }
    /**
     * Each estimate reports this fixed threshold as its horizontal accuracy instead of the raw
     * fix's accuracy.
     */
    private val fixedAccuracyThreshold = locationAccuracyThreshold.toFloat(DistanceUnit.METERS)

    // Ticks once per output period while running; each tick is mapped to the filter's current estimate.
    private val outputFlow: Flow<GycLocation> = channelFlow<Unit> {
        val periodMillis = kalmanLocationOutputPeriod.inWholeMilliseconds
        while (true) {
            if (!isActive) {
                break
            }
            // Ticks continue after end so that a collector of flow receives one more item, letting
            // takeWhile see hasEnded and complete. While paused and not ended, nothing is sent.
            if (isRunning || hasEnded) {
                send(Unit)
            }
            delay(periodMillis)
        }
        close()
    }.cancellable().map { withContext(mutableStateContext) {
        val latLong = filter.get_lat_long()
        // Fewer than two coordinates means the filter has no position yet.
        if (latLong.size < 2) {
            GycLocation.INVALID
        } else {
            // Until the update job has accepted a fix, INVALID is emitted instead of the filter's
            // initial state.
            if (lastLocation == GycLocation.INVALID) {
                lastLocation
            } else {
                // Position and bearing come from the filter, while the timestamp, altitude and
                // vertical accuracy are copied from the last raw fix. Speed is filled in only when
                // that fix has an altitude.
                GycLocation(
                    provider = "Kalman",
                    epochMillisTimestamp = lastLocation.epochMillisTimestamp,
                    latitude = latLong[0],
                    longitude = latLong[1],
                    horizontalAccuracy = fixedAccuracyThreshold,
                    altitude = lastLocation.altitude,
                    verticalAccuracy = lastLocation.verticalAccuracy,
                    speed = lastLocation.altitude?.let { filter.get_speed(it).toFloat() },
                    speedAccuracy = null,
                    bearing = filter.get_bearing().toFloat(),
                    bearingAccuracy = null
                )
            }
        }
    } }

    /**
     * Both jobs live in the returned scope, so cancelling that scope stops filter updates and
     * output together.
     */
    private fun startUpdateJob(): CoroutineScope {
        val timestepSeconds = kalmanFilterUpdatePeriod.toDouble(DurationUnit.SECONDS)
        val newUpdateScope = CoroutineScope(SupervisorJob() + dispatchProvider.default)

        locationProvider.flow
            .filter { it != GycLocation.INVALID }
            .sample(kalmanFilterUpdatePeriod)
            .onEach { withContext(mutableStateContext) {
                lastLocation = it
                filter.update_velocity2d(it.latitude, it.longitude, timestepSeconds)
            } }
            .launchIn(newUpdateScope)

        outputFlow
            .onEach { valueFlow.tryEmit(it) }
            .launchIn(newUpdateScope)
        return newUpdateScope
    }

    /**
     * outputFlow is a cold channelFlow, so each collection runs its own ticker loop.
     */
    override val flow: Flow<GycLocation>
        get() = outputFlow.takeWhile { !hasEnded }

    override suspend fun warmup() {
        withContext(mutableStateContext) {
            hasEnded = false
            locationProvider.warmup()
        }
    }

    override suspend fun start() {
        withContext(mutableStateContext) {
            hasEnded = false
            locationProvider.start()
            // Cancelling the old scope keeps a repeated start from leaving two jobs feeding the
            // filter. The filter is not recreated, so its estimate carries over.
            updateScope?.cancel()
            updateScope = startUpdateJob()
            isRunning = true
        }
    }

    override suspend fun pause() {
        withContext(mutableStateContext) {
            // Clearing the flag only stops output ticks; the update job stays subscribed to the
            // wrapped provider.
            isRunning = false
            locationProvider.pause()
        }
    }

    override suspend fun resume() {
        withContext(mutableStateContext) {
            locationProvider.resume()
            isRunning = true
        }
    }

    override suspend fun end() {
        withContext(mutableStateContext) {
            // hasEnded is set before the scope is cancelled, so any tick still in flight ends
            // collectors of flow.
            hasEnded = true
            isRunning = false
            locationProvider.end()
            updateScope?.cancel()
            updateScope = null
        }
    }
}
