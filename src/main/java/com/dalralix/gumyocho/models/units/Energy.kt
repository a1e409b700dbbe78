/*
 * Holds an energy as a whole count of EnergyUnit.JOULE units in an inline Long, following the same
 * arithmetic, rounding and conversion rules as Distance. Arithmetic works on the raw count, and
 * every toX accessor converts from JOULE through the companion's convert. Integral Double factors
 * reuse the exact integer paths.
 */
package com.dalralix.gumyocho.models.units

import kotlin.math.roundToInt
import kotlin.math.roundToLong

@JvmInline
value class Energy(private val rawValue: Long) : Comparable<Energy> {

    companion object {

        val ZERO = Energy(0L)

        /**
         * Multiplies by the larger-over-smaller milliRatio quotient when the source ratio is
         * higher and divides by it when lower, leaving equal ratios untouched.
         */
        fun convert(value: Double, sourceUnit: EnergyUnit, targetUnit: EnergyUnit): Double {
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

    override fun compareTo(other: Energy): Int =
        this.rawValue.compareTo(other.rawValue)

    operator fun unaryMinus(): Energy =
        Energy(-this.rawValue)

    operator fun plus(other: Energy): Energy =
        Energy(this.rawValue + other.rawValue)

    operator fun minus(other: Energy): Energy =
        Energy(this.rawValue - other.rawValue)

    operator fun times(scale: Int): Energy {
        if(scale == 0)
            return ZERO
        return Energy((this.rawValue * scale).coerceIn(
            minimumValue = Long.MIN_VALUE,
            maximumValue = Long.MAX_VALUE
        ))
    }

    /**
     * A factor of 2.0 goes through times(2) exactly, while 3 times 0.5 gives 1.5, which rounds
     * with ties upward to 2; a NaN factor makes roundToInt throw.
     */
    operator fun times(scale: Double): Energy {
        val roundedScaleValue = scale.roundToInt()
        return if (roundedScaleValue.toDouble() == scale)
            times(roundedScaleValue)
        else
            Energy((this.rawValue * scale).coerceIn(
                minimumValue = -Double.MAX_VALUE,
                maximumValue = Double.MAX_VALUE
            ).roundToLong())
    }

    /**
     * Truncates toward zero, so 7 divided by 2 gives 3; a zero divisor throws
     * IllegalArgumentException even when the energy itself is nonzero.
     */
    operator fun div(scale: Int): Energy {
        if(scale == 0)
            throw IllegalArgumentException(
                "Dividing zero distance by zero yields an undefined result."
            )
        return Energy(this.rawValue / scale)
    }

    /**
     * 7 by 2.0 truncates to 3, and 7 by 2.5 rounds 2.8 to 3. A 0.0 divisor saturates a nonzero
     * value at a Long bound, while zero over 0.0 throws from roundToLong.
     */
    operator fun div(scale: Double): Energy {
        val roundedScaleValue = scale.roundToInt()
        return if (roundedScaleValue.toDouble() == scale && roundedScaleValue != 0)
            this.div(roundedScaleValue)
        else
            Energy((this.rawValue / scale).roundToLong())
    }

    /**
     * Plain Double division, so a zero divisor gives Infinity or NaN rather than an exception.
     */
    operator fun div(other: Energy): Double =
        this.rawValue.toDouble() / other.rawValue

    fun toDouble(unit: EnergyUnit): Double =
        convert(this.rawValue.toDouble(), EnergyUnit.JOULE, unit)

    fun toFloat(unit: EnergyUnit): Float =
        convert(this.rawValue.toDouble(), EnergyUnit.JOULE, unit).toFloat()

    /**
     * Truncates the converted Double toward zero; toInt then clamps that result to the Int range.
     */
    fun toLong(unit: EnergyUnit): Long =
        convert(this.rawValue.toDouble(), EnergyUnit.JOULE, unit).toLong()

    fun toInt(unit: EnergyUnit): Int =
        this.toLong(unit)
            .coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong())
            .toInt()

    /**
     * Returns this value rounded to an integral number of kilocalories, discarding the fraction part.
     */
    val inWholeKiloCalories: Long
        get() = this.toLong(EnergyUnit.KILOCALORIE)

    /**
     * Returns this value rounded to an integral number of kilojoules, discarding the fraction part.
     */
    val inWholeKiloJoules: Long
        get() = this.toLong(EnergyUnit.KILOJOULE)

    /**
     * Returns this value rounded to an integral number of calories, discarding the fraction part.
     */
    val inWholeCalories: Long
        get() = this.toLong(EnergyUnit.CALORIE)

    /**
     * Returns this value rounded to an integral number of joules, discarding the fraction part.
     */
    val inWholeJoules: Long
        get() = this.toLong(EnergyUnit.JOULE)

    override fun toString(): String =
        "<Energy kj=${this.toDouble(EnergyUnit.KILOJOULE)}>@${this.rawValue.hashCode().toLong().and(0xffffffffL).toString(16)}"

}
