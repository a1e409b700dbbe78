/*
 * Tracking action that carries a single GycLocation and no timestamp of its own.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.models.units.GycLocation

class AddLocation(
    val location: GycLocation
) : TrackingActions
