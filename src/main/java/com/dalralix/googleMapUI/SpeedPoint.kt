/*
 * Pairs a map coordinate with a Float speed value for that point.
 */
package com.dalralix.googleMapUI

import com.google.android.gms.maps.model.LatLng

class SpeedPoint(
    val position: LatLng,
    val speed: Float
)
