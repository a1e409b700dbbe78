/*
 * Kinds of run marker; Distance carries which whole-unit milestone it marks and in what unit.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.units.DistanceUnit

sealed class RunMarkerType {
    data object Start : RunMarkerType()
    data object Chase : RunMarkerType()
    data object End : RunMarkerType()
    data class Distance(val ordinal: Int, val unit: DistanceUnit) : RunMarkerType()
}
