/*
 * Immutable snapshot rendered by the map screen; the defaults give an empty map in kilometres.
 */
package com.dalralix.googlemap.fullScreen

import com.dalralix.models.utils.MarkerPoint
import com.dalralix.models.utils.SpeedPoint

data class GoogleMapState(
    val speedPoints: List<SpeedPoint> = emptyList(),
    val markerPoints: List<MarkerPoint> = emptyList(),
    val distanceUnitsIsKm: Boolean = true
)
