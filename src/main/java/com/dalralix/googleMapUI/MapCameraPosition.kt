/*
 * Holds the camera target computed for a path and decides whether its bounds are too small to fit,
 * in which case the backup centre point is used instead.
 */
package com.dalralix.googleMapUI

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class MapCameraPosition (val bounds: LatLngBounds?, val backUpCenterPoint: LatLng?) {

    /**
     * Computed once, on first access; with null bounds the array keeps its initial 0, so the
     * result is true.
     */
    val boundAreaIsTooSmall by lazy {
        val distanceSqrd = FloatArray(1)
        bounds?.let { bounds ->
            Location.distanceBetween(
                bounds.southwest.latitude,
                bounds.southwest.longitude,
                bounds.northeast.latitude,
                bounds.northeast.longitude,
                distanceSqrd
            )
        }

        distanceSqrd[0] < (200f) // diagonal of the bounds in meters
    }
}
