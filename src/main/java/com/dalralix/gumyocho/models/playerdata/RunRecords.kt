/*
 * Converts a GycLocation into a route location by turning its epoch-millisecond timestamp into an
 * Instant and widening the optional accuracies to Double, keeping nulls.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.units.GycLocation
import kotlinx.datetime.Instant

fun GycLocation.toRunRouteLocation() =
    GycRunRouteLocation(
        latitude = latitude,
        longitude = longitude,
        timestamp = Instant.fromEpochMilliseconds(epochMillisTimestamp),
        altitude = altitude,
        horizontalAccuracy = horizontalAccuracy?.toDouble(),
        verticalAccuracy = verticalAccuracy?.toDouble()
    )
