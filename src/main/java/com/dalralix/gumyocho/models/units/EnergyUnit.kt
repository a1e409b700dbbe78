package com.dalralix.gumyocho.models.units

import kotlinx.serialization.Serializable

/**
 * Units of [Energy]; milliRatio is the unit's size in joules.
 */
@Serializable
enum class EnergyUnit(val milliRatio: Double) {
    JOULE(1.0),
    CALORIE(4.184),
    KILOJOULE(1_000.0),
    KILOCALORIE(4_184.0)
}
