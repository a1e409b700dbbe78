/*
 * Tracking action holding a single pace, with no rolling pace attached.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.models.units.Pace

class UpdatePaceProvider(
    val pace: Pace
): TrackingActions
