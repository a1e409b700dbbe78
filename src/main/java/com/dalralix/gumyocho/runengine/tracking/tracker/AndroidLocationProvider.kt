/*
 * Turns GPS updates from Android's LocationManager into a Flow of GycLocation for a run.
 * startUpdates registers one listener that filters raw fixes and writes accepted ones into a state
 * flow, which the public flow then exposes. warmup, start, pause, resume and end set shared flags
 * on the main dispatcher that gate both the listener and the flow. Fixes arrive only after warmup
 * or start has registered the listener, and end unregisters it.
 */
package com.dalralix.gumyocho.runengine.tracking.tracker

import android.location.LocationManager
import android.util.Log

import androidx.core.location.LocationListenerCompat

import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.GycLocation
import com.dalralix.gumyocho.models.units.distanceBetween
import com.dalralix.gumyocho.runengine.tracking.locationAccuracyThreshold
import com.dalralix.gumyocho.runengine.tracking.locationDistanceUpdateThreshold
import com.dalralix.gumyocho.runengine.tracking.locationMinimumUpdateDistance
import com.dalralix.gumyocho.runengine.tracking.locationMinimumUpdateDuration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.takeWhile

class AndroidLocationProvider(
    private val locationManager: LocationManager,
) : LocationProvider {
    private val mutableStateContext = Dispatchers.Main
    /**
     * INVALID means no fix yet: the flow hides it, and resetting to it makes the listener take the
     * next fix unchecked.
     */
    private val valueFlow = MutableStateFlow(GycLocation.INVALID)
    private val locationListener =
        LocationListenerCompat {
            // After warmup this is false, so GPS keeps running but its fixes are dropped.
            if (!shouldEmit) return@LocationListenerCompat
            val location = GycLocation.from(it) ?: return@LocationListenerCompat
            val prevLocation = valueFlow.value
            // A missing accuracy rejects later fixes but not the first one.
            val horizontalAccuracy = location.horizontalAccuracy
            // The first valid fix is always taken
            if (prevLocation == GycLocation.INVALID && location != GycLocation.INVALID) {
                valueFlow.value = location
                return@LocationListenerCompat
            }

            // Later fixes must be accurate enough and far enough apart in time and distance
            if (horizontalAccuracy == null ||
                horizontalAccuracy > locationAccuracyThreshold.inWholeMeters ||
                location.epochMillisTimestamp - prevLocation.epochMillisTimestamp <
                locationMinimumUpdateDuration.inWholeMilliseconds ||
                prevLocation.distanceBetween(location) < locationDistanceUpdateThreshold
            ) {
                return@LocationListenerCompat
            }

            valueFlow.value = location
        }
    private var hasEnded = false
    private var shouldEmit = false
    private var isUpdating = false

    private suspend fun startUpdates() {
        withContext(mutableStateContext) {
            // Returns early if the listener is already registered, so repeated warmup or start
            // calls never register it twice; if GPS is disabled, isUpdating stays false and a
            // later call tries again.
            if (isUpdating || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) return@withContext
            try {
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    locationMinimumUpdateDuration.inWholeMilliseconds,
                    locationMinimumUpdateDistance.toFloat(DistanceUnit.METERS),
                    locationListener,
                )
                // Set only after the request succeeds, so a SecurityException leaves it false.
                isUpdating = true
            } catch (e: SecurityException) {
                Log.e("AndroidLocationProvider", "Location permissions have not been granted", e)
            }
        }
    }

    /**
     * Each access builds a new chain; takeWhile checks hasEnded only when a value arrives, so
     * collectors finish on the first value they receive after end.
     */
    override val flow: Flow<GycLocation>
        get() = valueFlow.takeWhile { !hasEnded }.filter { it != GycLocation.INVALID }

    override suspend fun warmup() {
        withContext(mutableStateContext) {
            hasEnded = false
            shouldEmit = false
            startUpdates()
        }
    }

    override suspend fun start() {
        withContext(mutableStateContext) {
            hasEnded = false
            shouldEmit = true
            startUpdates()
        }
    }

    override suspend fun pause() {
        withContext(mutableStateContext) {
            shouldEmit = false
        }
        // After resume, the first fix is then accepted without being compared to the location from
        // before the pause.
        valueFlow.value = GycLocation.INVALID
    }

    override suspend fun resume() {
        withContext(mutableStateContext) {
            shouldEmit = true
        }
    }

    override suspend fun end() {
        withContext(mutableStateContext) {
            // Flags change only if updates were registered; otherwise only the value below is
            // reset.
            if (isUpdating) {
                locationManager.removeUpdates(locationListener)
                hasEnded = true
                shouldEmit = false
                isUpdating = false
            }
        }

        valueFlow.value = GycLocation.INVALID
    }
}
