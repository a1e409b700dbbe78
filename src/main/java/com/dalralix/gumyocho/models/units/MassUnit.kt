package com.dalralix.gumyocho.models.units

import kotlinx.serialization.Serializable

/**
 * Units of [Mass]; milliRatio is the unit's size in grams.
 */
@Serializable
enum class MassUnit(val milliRatio: Double) {
    GRAM(1.0),
    KILOGRAM(1_000.0),
    POUND(453.59237),
    STONE(6_350.29318)
}
