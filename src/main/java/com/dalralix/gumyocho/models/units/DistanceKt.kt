/*
 * Turns plain numbers into Distance values: each toDistance converts from the given unit to
 * millimeters with Distance.convert and rounds to the nearest whole millimeter, ties upward. The
 * unit-named properties are shorthands that call toDistance with a fixed unit, and Int, Long and
 * Float inputs are widened to Double first.
 */
@file:JvmName("DistanceKt")

package com.dalralix.gumyocho.models.units

import kotlin.math.roundToLong

/**
 * Rounding collapses sub-millimeter inputs, so 0.4 millimeters becomes 0 and 0.5 becomes 1; NaN
 * makes roundToLong throw, and infinities saturate at the Long bounds.
 */
fun Double.toDistance(unit: DistanceUnit): Distance =
    Distance(Distance.convert(
        value = this,
        sourceUnit = unit,
        targetUnit = DistanceUnit.MILLIMETERS
    ).roundToLong())

fun Float.toDistance(unit: DistanceUnit): Distance =
    Distance(Distance.convert(
        value = this.toDouble(),
        sourceUnit = unit,
        targetUnit = DistanceUnit.MILLIMETERS
    ).roundToLong())

fun Int.toDistance(unit: DistanceUnit): Distance =
    Distance(Distance.convert(
        value = this.toDouble(),
        sourceUnit = unit,
        targetUnit = DistanceUnit.MILLIMETERS
    ).roundToLong())

/**
 * Not every Long above 2^53 is representable as a Double, so such inputs may shift slightly before
 * conversion.
 */
fun Long.toDistance(unit: DistanceUnit): Distance =
    Distance(Distance.convert(
        value = this.toDouble(),
        sourceUnit = unit,
        targetUnit = DistanceUnit.MILLIMETERS
    ).roundToLong())

val Double.millimeters: Distance
    get() = toDistance(DistanceUnit.MILLIMETERS)

val Long.millimeters: Distance
    get() = toDistance(DistanceUnit.MILLIMETERS)

val Int.millimeters: Distance
    get() = toDistance(DistanceUnit.MILLIMETERS)

val Double.meters: Distance
    get() = toDistance(DistanceUnit.METERS)

val Float.meters: Distance
    get() = toDistance(DistanceUnit.METERS)

val Int.meters: Distance
    get() = toDistance(DistanceUnit.METERS)

val Long.meters: Distance
    get() = toDistance(DistanceUnit.METERS)

val Double.kilometers: Distance
    get() = toDistance(DistanceUnit.KILOMETERS)

val Int.kilometers: Distance
    get() = toDistance(DistanceUnit.KILOMETERS)

val Long.kilometers: Distance
    get() = toDistance(DistanceUnit.KILOMETERS)

val Double.inches: Distance
    get() = toDistance(DistanceUnit.INCHES)

val Double.feet: Distance
    get() = toDistance(DistanceUnit.FEET)

val Double.miles: Distance
    get() = toDistance(DistanceUnit.MILES)

val Int.miles: Distance
    get() = toDistance(DistanceUnit.MILES)

val Long.miles: Distance
    get() = toDistance(DistanceUnit.MILES)
