/*
 * Timestamped latitude/longitude point; the distance and path-simplification helpers accept any
 * implementation.
 */
package com.dalralix.gumyocho.models.units

import kotlinx.datetime.Instant

interface GpsLocation {
    val latitude: Double
    val longitude: Double
    val timestamp: Instant
}
