/*
 * Holds a pace as whole milliseconds per kilometre, where a smaller value means faster movement.
 * Long.MAX_VALUE is kept as ZERO, a marker for missing data. The conversions, distance and
 * duration methods and toString return zero values for ZERO. Pace and Speed convert to each other
 * through the distance covered in oneSecond.
 */
package com.dalralix.gumyocho.models.units

import kotlin.jvm.JvmInline
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.ranges.coerceIn
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// TODO: add abstract taking/adjusting in some way as an interface
@JvmInline
value class Pace internal constructor(private val rawValue: Long) : Comparable<Pace> {

    /**
     * Zero or negative milliseconds per kilometre are rejected, so every instance has a positive
     * rate.
     */
    init {
        require(rawValue > 0) { "Illegal Pace value:$rawValue milliseconds/km" }
    }

    /**
     * Divides milliseconds by kilometres and rounds, so 300000 ms over 1 km gives 300000. A zero
     * duration rounds to 0 and becomes Long.MAX_VALUE, which is ZERO.
     */
    constructor(duration: Duration, distance: Distance) : this(kotlin.run {
        require(distance.inWholeMillimeters > 0) { "Illegal distance value, Pace must have a valid positive distance!" }
        require(!duration.isNegative()) { "Illegal duration value, Pace must have a positive duration!" }

        (duration.toDouble(DurationUnit.MILLISECONDS) / distance.toDouble(DistanceUnit.KILOMETERS)).roundToLong()
            .let { if (it <= 0) Long.MAX_VALUE else it }
    })

    /**
     * Treats the speed as metres covered in one second: 4.0 gives 1000 ms / 0.004 km = 250000
     * ms/km. A speed of zero or less fails the distance check.
     */
    constructor(metersPerSecond: Double) : this(1.seconds, metersPerSecond.toDistance(DistanceUnit.METERS))

    companion object {
        val ZERO: Pace = Pace(Long.MAX_VALUE)

        // Returns 0.0 for the ZERO marker instead of scaling Long.MAX_VALUE.
        fun convert(value: Long, sourceUnit: PaceUnit, targetUnit: PaceUnit): Double {
            // because ZERO is refer to 'missing' data, it must be treated distinctly
            if(value == ZERO.rawValue) return 0.0
            // Compares unit ratios so that the divided quotient is always the larger ratio over
            // the smaller.
            val compare = sourceUnit.ratio.compareTo(targetUnit.ratio)
            return when {
                compare > 0 -> value * (sourceUnit.ratio / targetUnit.ratio)
                compare < 0 -> value / (targetUnit.ratio / sourceUnit.ratio)
                else -> value.toDouble()
            }
        }

    }

    /**
     * Negated because fewer milliseconds per kilometre is faster, so ZERO sorts as the slowest
     * pace.
     */
    override fun compareTo(other: Pace): Int = -rawValue.compareTo(other.rawValue)

    fun toDouble(unit: PaceUnit): Double = convert(rawValue, PaceUnit.MillisecondsPerKilometer, unit)
    fun toFloat(unit: PaceUnit): Float = convert(rawValue, PaceUnit.MillisecondsPerKilometer, unit).toFloat()
    fun toLong(unit: PaceUnit): Long = convert(rawValue, PaceUnit.MillisecondsPerKilometer, unit).toLong()
    /**
     * Clamps to the Int range rather than letting the value wrap.
     */
    fun toInt(unit: PaceUnit): Int = toLong(unit).coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()

    /**
     * Converts Pace to Speed
     */
    fun asSpeed(): Speed {
        // Metres covered in one second, which is the value that Speed takes in.
        val traveledDistance = getDistance(oneSecond)
        return Speed(traveledDistance, oneSecond)
    }

    /**
     * ZERO, 0.0 and 1.0 return the pace unchanged. Otherwise 300000 ms/km covers about 3.33 m per
     * second, and multiplying by 1.2 gives 4 m/s, or 250000 ms/km.
     */
    fun increaseSpeed(multiplier: Double) =
        if (rawValue == ZERO.rawValue) this else
            if (multiplier == 0.0) this else
                if (multiplier == 1.0) this else
                    Pace(getDistance(oneSecond).toDouble(DistanceUnit.METERS) * multiplier)

    /**
     * Calculates how far traveled under the Pace value
     */
    fun getDistance(duration: Duration): Distance =
        if (rawValue == ZERO.rawValue) Distance.ZERO else
            (duration.toDouble(DurationUnit.MILLISECONDS) / this.rawValue).toDistance(
                DistanceUnit.KILOMETERS
            )

    /**
     * Calculates how long traveled under the Pace value
     */
    fun getDuration(distance: Distance): Duration = if (rawValue == ZERO.rawValue) Duration.ZERO else
        (rawValue * (distance.toDouble(DistanceUnit.KILOMETERS))).toDuration(DurationUnit.MILLISECONDS)

    /**
     * Formats seconds per kilometre, rounded, as minutes and seconds. Seconds are not zero-padded,
     * so 300000 prints as 5'0'' km.
     */
    override fun toString(): String =
        getDuration(1.toDistance(DistanceUnit.KILOMETERS)).toDouble(DurationUnit.SECONDS).roundToInt().let { data ->
            val minutes = data / 60
            val seconds = data.mod(60)
            "$minutes'$seconds'' km"
        }

}
