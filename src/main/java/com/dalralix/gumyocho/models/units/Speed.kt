/*
 * Holds a speed as whole millimetres per millisecond, which is numerically equal to metres per
 * second. The constructors round to that integer. The conversions, distance and duration methods
 * work from it, and asPace hands it to Pace as metres per one second.
 */
package com.dalralix.gumyocho.models.units

import kotlin.jvm.JvmInline
import kotlin.math.roundToLong
import kotlin.ranges.coerceIn
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@JvmInline
value class Speed private constructor(private val rawValue: Long) : Comparable<Speed> {

    init {
        // Zero is allowed here, unlike Pace, and serves as ZERO.
        require(rawValue >= 0) { "Illegal Speed value:$rawValue millimeters/milliseconds" }
    }

    /**
     * Negative inputs throw. A zero-millisecond duration yields 0. Otherwise 5000 mm over 1000 ms
     * gives 5, while 2400 mm over 1000 ms rounds to 2.
     */
    constructor(distance: Distance, duration: Duration) : this(
        when {
            distance.isNegative -> throw IllegalArgumentException("Illegal distance value, Speed must have a valid positive distance!")
            duration.isNegative() -> throw IllegalArgumentException("Illegal duration value, Speed must have a positive duration!")
            else -> if (duration.inWholeMilliseconds != 0L) (distance.toDouble(DistanceUnit.MILLIMETERS) / duration.toDouble(
                DurationUnit.MILLISECONDS
            )).roundToLong() else 0L
        }
    )

    constructor(metersPerSecond: Double) : this(metersPerSecond.toDistance(DistanceUnit.METERS), 1.seconds)

    companion object {
        val ZERO = Speed(0)

        // Scales by the quotient of the two unit ratios, always dividing the larger ratio by the
        // smaller.
        fun convert(value: Long, sourceUnit: SpeedUnit, targetUnit: SpeedUnit): Double {
            val compare = sourceUnit.ratio.compareTo(targetUnit.ratio)
            return when {
                compare > 0 -> value * (sourceUnit.ratio / targetUnit.ratio)
                compare < 0 -> value / (targetUnit.ratio / sourceUnit.ratio)
                else -> value.toDouble()
            }
        }

    }

    /**
     * Natural order, so faster speeds compare greater.
     */
    override fun compareTo(other: Speed): Int = rawValue.compareTo(other.rawValue)

    fun toDouble(unit: SpeedUnit): Double = convert(rawValue, SpeedUnit.MillimetersPerMillisecond, unit)
    fun toFloat(unit: SpeedUnit): Float = convert(rawValue, SpeedUnit.MillimetersPerMillisecond, unit).toFloat()
    fun toLong(unit: SpeedUnit): Long = convert(rawValue, SpeedUnit.MillimetersPerMillisecond, unit).toLong()
    fun toInt(unit: SpeedUnit): Int = toLong(unit).coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()

    /**
     * Converts Speed to Pace
     */
    fun asPace(): Pace = Pace(oneSecond, rawValue.toDistance(DistanceUnit.METERS))

    /**
     * Rounds the product to whole mm/ms. A negative multiplier produces a negative value, which
     * init rejects.
     */
    fun increaseSpeed(multiplier: Double) = Speed((rawValue * multiplier).roundToLong())

    /**
     * Calculates how far traveled at `Speed`-pace
     */
    fun getDistance(duration: Duration): Distance =
        (rawValue * duration.inWholeMilliseconds).toDistance(DistanceUnit.MILLIMETERS)

    /**
     * Calculates how long traveled at `Speed`-pace
     */
    fun getDuration(distance: Distance): Duration =
        if (rawValue == 0L) Duration.ZERO else (distance.toDouble(DistanceUnit.MILLIMETERS) / rawValue).toDuration(
            DurationUnit.MILLISECONDS
        )

    override fun toString(): String {
        return "Speed(rawValue=$rawValue)"
    }

}
