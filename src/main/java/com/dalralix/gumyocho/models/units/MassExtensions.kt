/*
 * Builds Mass values from plain numbers: each value is converted from its unit into grams with
 * Mass.convert and rounded to the nearest whole gram, which is what Mass holds, and the unit
 * properties are shorthands for toMass.
 */
package com.dalralix.gumyocho.models.units

import kotlin.math.roundToLong

fun Double.toMass(unit: MassUnit): Mass {
  // Rounding drops anything below a gram, so 0.4.grams gives a Mass equal to Mass.ZERO and
  // 1.6.grams gives 2 grams.
  return Mass(Mass.convert(this, unit, MassUnit.GRAM).roundToLong())
}

fun Float.toMass(unit: MassUnit): Mass {
  return Mass(Mass.convert(this.toDouble(), unit, MassUnit.GRAM).roundToLong())
}

fun Int.toMass(unit: MassUnit): Mass {
  return Mass(Mass.convert(this.toDouble(), unit, MassUnit.GRAM).roundToLong())
}

fun Long.toMass(unit: MassUnit): Mass {
  return Mass(Mass.convert(this.toDouble(), unit, MassUnit.GRAM).roundToLong())
}

val Double.grams: Mass
  get() = toMass(MassUnit.GRAM)
val Float.grams
  get() = toMass(MassUnit.GRAM)
val Int.grams
  get() = toMass(MassUnit.GRAM)
val Long.grams: Mass
  get() = toMass(MassUnit.GRAM)

val Double.kilograms
  get() = toMass(MassUnit.KILOGRAM)
val Float.kilograms
  get() = toMass(MassUnit.KILOGRAM)
val Int.kilograms
  get() = toMass(MassUnit.KILOGRAM)
val Long.kilograms
  get() = toMass(MassUnit.KILOGRAM)

val Double.pounds
  get() = toMass(MassUnit.POUND)
val Float.pounds
  get() = toMass(MassUnit.POUND)
val Int.pounds
  get() = toMass(MassUnit.POUND)
val Long.pounds
  get() = toMass(MassUnit.POUND)

val Double.stones
  get() = toMass(MassUnit.STONE)
