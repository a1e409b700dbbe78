/*
 * Holds a length as a whole count of millimeters in an inline Long. Arithmetic works directly on
 * that count, and conversion to other units goes through the companion's convert with MILLIMETERS
 * as the source. Double factors that are integral reuse the exact integer paths, so only
 * fractional factors are rounded.
 */
package com.dalralix.gumyocho.models.units

import kotlin.math.roundToInt
import kotlin.math.roundToLong

@JvmInline
value class Distance(private val rawValue: Long) : Comparable<Distance> {

    companion object {

        val ZERO = Distance(0L)

        /**
         * Applies the quotient of the larger milliRatio over the smaller, multiplying or dividing
         * by it as needed; with a source ratio of 1000 and a target ratio of 1, 2.5 becomes 2500,
         * and swapping the ratios turns 2500 back into 2.5.
         */
        fun convert(value: Double, sourceUnit: DistanceUnit, targetUnit: DistanceUnit): Double {
            val comparison = sourceUnit.milliRatio.compareTo(targetUnit.milliRatio)
            return when {
                comparison > 0 ->
                    value * (sourceUnit.milliRatio / targetUnit.milliRatio)
                comparison < 0 ->
                    value / (targetUnit.milliRatio / sourceUnit.milliRatio)
                else ->
                    value
            }
        }
    }

    override fun compareTo(other: Distance): Int =
        this.rawValue.compareTo(other.rawValue)

    operator fun unaryMinus(): Distance =
        Distance(-this.rawValue)

    operator fun plus(other: Distance): Distance =
        Distance(this.rawValue + other.rawValue)

    operator fun minus(other: Distance): Distance =
        Distance(this.rawValue - other.rawValue)

    operator fun times(scale: Int): Distance {
        if(scale == 0)
            return ZERO
        return Distance((this.rawValue * scale).coerceIn(
            minimumValue = Long.MIN_VALUE,
            maximumValue = Long.MAX_VALUE
        ))
    }

    /**
     * Fractional factors are applied in Double and rounded with ties upward, so 3 mm times 0.5
     * gives 1.5, then 2 mm; a NaN factor makes roundToInt throw.
     */
    operator fun times(scale: Double): Distance {
        val roundedScaleValue = scale.roundToInt()
        return if (roundedScaleValue.toDouble() == scale)
            times(roundedScaleValue)
        else
            Distance((this.rawValue * scale).coerceIn(
                minimumValue = -Double.MAX_VALUE,
                maximumValue = Double.MAX_VALUE
            ).roundToLong())
    }

    /**
     * Integer division truncates toward zero, so 1999 mm divided by 2 gives 999 mm; a zero divisor
     * always throws, whatever the distance.
     */
    operator fun div(scale: Int): Distance {
        if(scale == 0)
            throw IllegalArgumentException(
                "Dividing zero distance by zero yields an undefined result."
            )
        return Distance(this.rawValue / scale)
    }

    /**
     * 1999 by 2.0 truncates to 999, but 1999 by 2.5 rounds 799.6 to 800. A 0.0 divisor takes the
     * Double path: a nonzero distance saturates at a Long bound, while zero over 0.0 gives NaN and
     * roundToLong throws.
     */
    operator fun div(scale: Double): Distance {
        val roundedScaleValue = scale.roundToInt()
        return if (roundedScaleValue.toDouble() == scale && roundedScaleValue != 0)
            this.div(roundedScaleValue)
        else
            Distance((this.rawValue / scale).roundToLong())
    }

    /**
     * Plain Double division, so a zero divisor gives Infinity or NaN instead of throwing.
     */
    operator fun div(other: Distance): Double =
        this.rawValue.toDouble() / other.rawValue

    fun toDouble(unit: DistanceUnit): Double =
        convert(this.rawValue.toDouble(), DistanceUnit.MILLIMETERS, unit)

    fun toFloat(unit: DistanceUnit): Float =
        convert(this.rawValue.toDouble(), DistanceUnit.MILLIMETERS, unit).toFloat()

    /**
     * Double.toLong truncates toward zero, so a converted 1.9 becomes 1 and -1.9 becomes -1; toInt
     * then clamps that result to the Int range.
     */
    fun toLong(unit: DistanceUnit): Long =
        convert(this.rawValue.toDouble(), DistanceUnit.MILLIMETERS, unit).toLong()

    fun toInt(unit: DistanceUnit): Int =
        this.toLong(unit)
            .coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong())
            .toInt()

    /**
     * Returns this value rounded to an integral number of kilometers, discarding the fraction part.
     */
    val inWholeKilometers: Long
        get() = this.toLong(DistanceUnit.KILOMETERS)

    /**
     * Returns this value rounded to an integral number of meters, discarding the fraction part.
     */
    val inWholeMeters: Long
        get() = this.toLong(DistanceUnit.METERS)

    /**
     * Returns this value rounded to an integral number of millimeters, discarding the fraction part.
     */
    val inWholeMillimeters: Long
        get() = this.toLong(DistanceUnit.MILLIMETERS)

    /**
     * Returns this value rounded to an integral number of miles, discarding the fraction part.
     */
    val inWholeMiles: Long
        get() = this.toLong(DistanceUnit.MILES)

    /**
     * 1500 prints as 1.5m and 2500000 as 2.5km; any negative value passes the second test, so
     * -5000 prints as -5000mm.
     */
    override fun toString(): String =
        when {
            this.rawValue == 0L ->
                "0m"
            this.rawValue <= 999 ->
                "${this.rawValue}mm"
            this.rawValue <= 999999 ->
                "${this.rawValue/1e3}m"
            else ->
                "${this.rawValue/1e6}km"
        }

    val isNegative: Boolean
        get() = this.rawValue < 0L

    val isPositive: Boolean
        get() = this.rawValue > 0L

}
