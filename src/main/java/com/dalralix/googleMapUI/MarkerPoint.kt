/*
 * Holds a single map position for a marker, with no other data.
 */
package com.dalralix.googleMapUI

import com.google.android.gms.maps.model.LatLng

class MarkerPoint(
    val position: LatLng
)
