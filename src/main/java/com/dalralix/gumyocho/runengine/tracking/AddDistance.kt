/*
 * Tracking action that carries a distance and a timestamp, which defaults to appTimeMillis at
 * construction.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.core.appTimeMillis
import com.dalralix.gumyocho.models.units.Distance

class AddDistance(
    val distance: Distance,
    val timestamp: Long = appTimeMillis(),
) : TrackingActions
