@file:JvmName("GpsLocationKt")

package com.dalralix.gumyocho.models.units

import kotlin.math.absoluteValue
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * It simplifies a path using the Ramer-Douglas-Peucker algorithm.
 * @param[distance] The maximum distance tolerance in meters.
 * @see simplifyPath
 */
fun <T : GpsLocation> List<T>.simplifyPath(distance: Distance): List<T> = run {
    // A degree of latitude is about 111 km, so one meter is taken as about 1e-5 degrees; for
    // example, 10 m gives an epsilon of 1e-4.
    val epsilon = distance.toDouble(DistanceUnit.METERS) * 1e-5
    simplifyPath(epsilon)
}

/**
 * Ramer-Douglas-Peucker algorithm for geographic points.
 * @param[epsilon] Approximately the maximum distance tolerance (on longitudinal-latitudinal
 * 2d plane)
 */
fun <T : GpsLocation> List<T>.simplifyPath(epsilon: Double): List<T> {
    // Lists of two or fewer points are returned as they are, not copied.
    if (this.size < 3) return this

    // Find the point with the maximum distance
    var dmax = 0.0
    var index = 0
    val end = this.lastIndex - 1
    // Only interior points are measured, so both endpoints are always kept.
    for (i in 1..end) {
        val d = perpendicularDistance(this[i], this[0], this[this.lastIndex])
        if (d > dmax) {
            index = i
            dmax = d
        }
    }

    // If max distance is greater than epsilon, recursively simplify
    return if (dmax > epsilon) {
        // Recursive call
        val recResults1 = this.subList(0, index + 1).simplifyPath(epsilon)
        // Both halves share the point at index, so dropLast on the first half keeps it only once.
        val recResults2 = this.subList(index, this.size).simplifyPath(epsilon)

        // Build the result list
        listOf(recResults1.dropLast(1), recResults2).flatten()
    } else {
        // Every interior point lies within epsilon of the chord, so all of them are dropped.
        listOf(this[0], this[this.lastIndex])
    }
}

/**
 * Distance of a point from the line through two points, on the longitudinal-latitudinal 2d plane.
 */
private fun perpendicularDistance(
    pt: GpsLocation, lineFrom: GpsLocation, lineTo: GpsLocation
): Double {
    val longitudinalDiff: Double = (lineTo.longitude - lineFrom.longitude)
    val latitudinalDiff: Double = (lineTo.latitude - lineFrom.latitude)
    if (longitudinalDiff == 0.0 && latitudinalDiff == 0.0) {
        return sqrt(
            (lineFrom.longitude - pt.longitude).pow(2) + (lineFrom.latitude - pt.latitude).pow(2)
        )
    }

    return (longitudinalDiff * (lineFrom.latitude - pt.latitude)
                - (lineFrom.longitude - pt.longitude) * latitudinalDiff
            ).absoluteValue / sqrt(
        (longitudinalDiff.pow(2) + latitudinalDiff.pow(2))
    )
}
