/*
 * Computes the great-circle distance between two LatLng points with the haversine formula. The arc
 * is taken on an Earth radius given in miles, and the result is then scaled to metres by a
 * whole-number factor. Also converts between degrees and radians.
 */
package com.dalralix.models.utils

import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

private const val EARTH_RADIUS_MILES = 3958.75
private const val METERS_IN_MILES = 1609

/**
 * Haversine distance between two points, in metres.
 */
fun distanceBetweenPoints(point1: LatLng, point2: LatLng): Double {
    val londelta = (point2.longitude - point1.longitude).toRadian()
    val latdelta = (point2.latitude - point1.latitude).toRadian()
    // a is the squared half-chord between the points and lies in 0..1; two identical points give a
    // = 0 and a distance of 0.
    val a =
        sin(latdelta / 2) * sin(latdelta / 2) + (cos(point1.latitude.toRadian()) * cos(point2.latitude.toRadian()) * sin(
            londelta / 2
        ) * sin(londelta / 2))
    // c is the central angle in radians.
    val c = 2 * atan2(sqrt(a), sqrt(1 - a))
    val dm = EARTH_RADIUS_MILES * c
    return dm * METERS_IN_MILES
}

fun Double.toDegree(): Double {
    return this * 180 / PI
}

fun Double.toRadian(): Double {
    return this / 180 * PI
}
