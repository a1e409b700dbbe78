/*
 * Converts an Android Location into a GycLocation, or returns null when the fix is unusable. A fix
 * is rejected if it sits at exactly (0, 0), if its accuracy is missing, not positive or above the
 * threshold, or if it is older than the timestamp threshold.
 */
package com.dalralix.gumyocho.runengine.tracking.tracker

import android.location.Location
import com.dalralix.gumyocho.core.appTimeMillis
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.GycLocation
import com.dalralix.gumyocho.runengine.tracking.locationAccuracyThreshold
import com.dalralix.gumyocho.runengine.tracking.locationTimestampThreshold

/**
 * Both thresholds are converted once when the file loads, into meters and milliseconds.
 */
private val accuracyThreshold = locationAccuracyThreshold.toFloat(DistanceUnit.METERS)
private val timestampThreshold = locationTimestampThreshold.inWholeMilliseconds

fun GycLocation.Companion.from(location: Location): GycLocation? {
  // Filter out (0, 0) locations
  if (location.latitude == 0.0 && location.longitude == 0.0) {
    return null
  }
  // Filter out bad accuracies
  if (!location.hasAccuracy() || location.accuracy <= 0 || location.accuracy > accuracyThreshold) {
    return null
  }
  // Filter out bad timestamps
  if (System.currentTimeMillis() - location.time > timestampThreshold) {
    return null
  }

  return GycLocation(
    provider = location.provider ?: "unknown",
    epochMillisTimestamp = appTimeMillis(),
    latitude = location.latitude,
    longitude = location.longitude,
    horizontalAccuracy = location.accuracy,
    altitude = location.altitude,
    verticalAccuracy = location.verticalAccuracyMeters,
    speed = location.speed,
    speedAccuracy = location.speedAccuracyMetersPerSecond,
    bearing = location.bearing,
    bearingAccuracy = location.bearingAccuracyDegrees,
  )
}
