/*
 * Converts a transport GPS point into a GycRunRouteLocation record, copying each field unchanged.
 */
@file:JvmName("LocationsTransportKt")

package com.dalralix.gumyocho.playerdata.zombielink.transport.run

import com.dalralix.gumyocho.models.playerdata.GycRunRouteLocation

/**
 * timestamp goes through the parsing getter, so an unreadable time arrives in the record as
 * DISTANT_PAST.
 */
fun LocationsTransport.LocationTransport.toRecord() = GycRunRouteLocation(
    latitude = latitude,
    longitude = longitude,
    timestamp = timestamp,
    altitude = altitude,
    horizontalAccuracy = horizontalAccuracy,
    verticalAccuracy = verticalAccuracy
)
