package com.dalralix.gumyocho.models.playerdata

import kotlinx.serialization.Serializable

@Serializable
enum class GoalSettingType {
    TotalDistance,

    TotalDuration,

    ClipGapDistance,

    ClipGapDuration;

    /**
     * @return True if this is a distance-based goal setting, otherwise False
     */
    fun isDistanceBased(): Boolean {
        // Each value is distance- or duration-based and total- or gap-based; these two checks
        // cover all four combinations.
        return this === TotalDistance || this === ClipGapDistance
    }

    /**
     * @return True if this is a gap-based goal setting, otherwise False
     */
    fun isGapBased(): Boolean {
        return this === ClipGapDistance || this === ClipGapDuration
    }
}
