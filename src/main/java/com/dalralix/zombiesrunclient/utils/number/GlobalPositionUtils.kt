/*
 * Wraps the Android location distance helpers so callers get metres as a Double from LatLng pairs
 * or Location objects.
 */
package com.dalralix.zombiesrunclient.utils.number

import android.location.Location
import com.google.android.gms.maps.model.LatLng

/**
 * Distances on the earth's surface, in metres.
 */
object GlobalPositionUtils {
    @JvmStatic
    fun getDistanceBetweenPositions(a: LatLng, b: LatLng): Double {
        // distanceBetween writes metres into the first slot; one slot asks for no bearings.
        val result = FloatArray(1)
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result)
        return result[0].toDouble()
    }

    @JvmStatic
    fun getDistanceBetweenPositions(a: Location, b: Location): Double = a.distanceTo(b).toDouble()
}
