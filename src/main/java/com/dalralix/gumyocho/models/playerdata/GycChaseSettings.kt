/*
 * Holds chase settings with defaults and derives the escape speed bonus as a non-negative
 * percentage.
 */
package com.dalralix.gumyocho.models.playerdata

import kotlinx.serialization.Serializable

@Serializable
data class GycChaseSettings(
    val isEnabled: Boolean = false,
    val chasesPerHour: Double = 3.0,
    val escapeSpeedMultiplier: Double = 1.2,
) : GycSettingRecords {
    /**
     * A multiplier of 1.2 gives about 20.0, and any multiplier below 1.0 gives 0.0.
     */
    val escapeSpeedPercentFaster: Double
        get() = ((escapeSpeedMultiplier - 1) * 100).coerceAtLeast(0.0)
}
