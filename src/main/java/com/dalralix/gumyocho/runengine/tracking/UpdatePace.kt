/*
 * Tracking action carrying a current pace together with a rolling pace.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.models.units.Pace

class UpdatePace(
        val pace: Pace,
        val rollingPace: Pace
): TrackingActions
