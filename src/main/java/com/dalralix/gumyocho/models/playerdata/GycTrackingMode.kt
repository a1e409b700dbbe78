package com.dalralix.gumyocho.models.playerdata

import kotlinx.serialization.Serializable

/**
 * How a run's distance is measured.
 */
@Serializable
enum class GycTrackingMode {
    None,
    ConstantSpeed,
    StepCounting,
    GPS,
    Debug
}
