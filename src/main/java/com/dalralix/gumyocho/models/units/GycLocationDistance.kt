package com.dalralix.gumyocho.models.units

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** Calculates the distance between two [GycLocation]s
 * using the Haversine function.
 */
@Deprecated("Use GpsLocation.distanceMeters(from: GpsLocation): Distance instead")
fun GycLocation.distanceTo(that: GycLocation): Distance {
  // INVALID on either side, or an exact (0, 0) point, yields zero rather than a distance.
  if (this == GycLocation.INVALID || that == GycLocation.INVALID) {
    // One of the locations is unknown so we can't calculate the distance.
    return Distance.ZERO
  }
  if (this.latitude == 0.0 && this.longitude == 0.0) {
    // A location at (0, 0) is treated as unset, so distance is zero.
    return Distance.ZERO
  }
  if (that.latitude == 0.0 && that.longitude == 0.0) {
    // A location at (0, 0) is treated as unset, so distance is zero.
    return Distance.ZERO
  }

  val dLatitude = toRadians(that.latitude - this.latitude)
  val dLongitude = toRadians(that.longitude - this.longitude)
  val lat1 = toRadians(this.latitude)
  val lat2 = toRadians(that.latitude)

  val radius = haversin(dLatitude) + cos(lat1) * cos(lat2) * haversin(dLongitude)
  // c is the central angle in radians, so the arc length is the radius times c; for example c = PI
  // gives half the circumference.
  val c = 2 * atan2(sqrt(radius), sqrt(1 - radius))

  return (earthRadiusKm * c).toDistance(DistanceUnit.KILOMETERS)
}

fun GycLocation.distanceBetween(from: GycLocation): Distance {
  return if (this == GycLocation.INVALID || from == GycLocation.INVALID) {
    Distance.ZERO
  } else if (this.latitude == 0.0 && this.longitude == 0.0) {
    Distance.ZERO
  } else if (from.latitude == 0.0 && from.longitude == 0.0) {
    Distance.ZERO
  } else {
    // Convert to a GpsLocation and use that function to calculate.
    val gpsThis = this as GpsLocation
    // Both casts throw ClassCastException unless each location is a GpsLocation.
    val gpsFrom = from as GpsLocation
    // Guards against rounding errors creating a negative distance.
    val dist = gpsThis.distanceMeters(gpsFrom)
    abs(dist).toDistance(DistanceUnit.METERS)
  }
}

/**
 * Degrees-to-radians factor, e.g. 180 * (PI / 180) = PI.
 */
private const val toRadians = PI / 180
fun toRadians(degrees: Double) = degrees * toRadians

/**
 * haversin(x) = sin²(x / 2), so haversin(0) = 0 and haversin(PI) = 1.
 */
fun haversin(input: Double): Double =
  sin(input / 2).pow(2)

const val earthRadiusKm = 6371.23
