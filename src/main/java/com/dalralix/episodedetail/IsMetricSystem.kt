package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.units.DistanceUnit

/** True when the player's unit is a metric one; a unit not yet known counts as not metric. */
fun isMetricSystem(unit: DistanceUnit?): Boolean = unit?.isMetric() ?: false
