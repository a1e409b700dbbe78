/*
 * Holds the fixed Float limits for the episode detail screen's game setting sliders.
 */
package com.dalralix.models

import kotlin.ranges.ClosedFloatingPointRange

object EpisodeDetailScreen {
    /**
     * Closed ranges, so both ends count: 2F and 21F are both inside.
     */
    val GAME_SETTINGS_DISTANCE_SLIDER: ClosedFloatingPointRange<Float> = 2F..21F
    val GAME_SETTINGS_GAP_DISTANCE_SLIDER: ClosedFloatingPointRange<Float> = 0.2F..3F
    val GAME_SETTINGS_DURATION_SLIDER: ClosedFloatingPointRange<Float> = 15F..90F
    val GAME_SETTINGS_GAP_DURATION_SLIDER: ClosedFloatingPointRange<Float> = 2F..15F
}
