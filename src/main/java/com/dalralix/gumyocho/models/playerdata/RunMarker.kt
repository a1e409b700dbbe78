package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.units.GpsLocation

/**
 * A data class to store details about a [RunMarker].
 *
 * @property type The type of this marker.
 * @property location The [GpsLocation] of this marker.
 */
data class RunMarker(val type: RunMarkerType, val location: GpsLocation)
