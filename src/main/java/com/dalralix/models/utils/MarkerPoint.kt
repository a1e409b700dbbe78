/*
 * Wraps a single LatLng map position and holds no other state.
 */
package com.dalralix.models.utils

import com.google.android.gms.maps.model.LatLng

class MarkerPoint(val position: LatLng)
