/*
 * Contract for a type that exposes a pace, where copyPace returns a TrackingType carrying the
 * given pace.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.models.units.Pace

interface PaceBasedTrackingType {
    val pace: Pace
    fun copyPace(pace: Pace) : TrackingType
}
