/*
 * Converts between Android Location objects and the transport location record, in both directions.
 * Time is written as ISO-8601 text with Instant.toString and read back with Instant.parse.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.run

import android.location.Location
import android.os.Build

import com.dalralix.gumyocho.core.removeMillis

import kotlinx.datetime.Instant

/**
 * Vertical accuracy falls back to horizontal accuracy below API level O, or when the fix reports
 * none.
 */
fun locationTransportFrom(location: Location): LocationsTransport.LocationTransport {
    return LocationsTransport.LocationTransport(
        latitude = location.latitude,
        longitude = location.longitude,
        // Timestamp is sent without milliseconds
        time = Instant.fromEpochMilliseconds(location.time).removeMillis().toString(),
        altitude = location.altitude,
        horizontalAccuracy = location.accuracy.toDouble(),
        verticalAccuracy = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy()) location.verticalAccuracyMeters.toDouble() else location.accuracy.toDouble()
    )
}

/**
 * Missing altitude and accuracy values become zero in the result.
 */
fun LocationsTransport.LocationTransport.asLocation(): Location {
    val loc = Location("ZombieLink Provider")
    loc.longitude = longitude
    loc.latitude = latitude
    loc.altitude = altitude ?: 0.0
    loc.accuracy = horizontalAccuracy?.toFloat() ?: 0.0f
    loc.verticalAccuracyMeters = verticalAccuracy?.toFloat() ?: 0.0f
    // Instant.parse throws if time is not valid ISO-8601 text.
    loc.time = Instant.parse(time).toEpochMilliseconds()

    return loc
}
