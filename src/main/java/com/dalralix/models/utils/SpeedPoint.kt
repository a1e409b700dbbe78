/*
 * Pairs a map position with the speed recorded at that point.
 */
package com.dalralix.models.utils

import com.google.android.gms.maps.model.LatLng

class SpeedPoint(val position: LatLng, val speed: Float)
