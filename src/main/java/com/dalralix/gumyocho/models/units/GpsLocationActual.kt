/*
 * Measures meters between two points via Android's Location.distanceBetween.
 */
package com.dalralix.gumyocho.models.units

import android.location.Location

fun GpsLocation.distanceMeters(from: GpsLocation): Double {
    val results = floatArrayOf(0f, 0f, 0f)

    Location.distanceBetween(
        this.latitude, this.longitude, from.latitude, from.longitude, results
    )

    // Slot 0 holds the distance; the bearings land in the other slots.
    return results[0].toDouble()
}
