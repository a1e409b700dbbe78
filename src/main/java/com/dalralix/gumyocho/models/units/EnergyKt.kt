/*
 * Converts a Double in the given unit to EnergyUnit.JOULE, rounding to the nearest whole count.
 */
@file:JvmName("EnergyKt")

package com.dalralix.gumyocho.models.units

import kotlin.math.roundToLong

fun Double.toEnergy(unit: EnergyUnit): Energy =
    Energy(Energy.convert(
        value = this,
        sourceUnit = unit,
        targetUnit = EnergyUnit.JOULE
    ).roundToLong())
