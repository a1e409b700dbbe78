package com.dalralix.gumyocho.models.units

import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.ranges.coerceIn

/**
 * rawValue counts whole grams, so every conversion goes through MassUnit.GRAM.
 */
@JvmInline
value class Mass(private val rawValue: Long) : Comparable<Mass> {
  operator fun plus(other: Mass) = Mass(rawValue + other.rawValue)
  operator fun minus(other: Mass) = Mass(rawValue - other.rawValue)

  operator fun times(scale: Int): Mass {
    if (scale == 0) return ZERO
    return Mass((rawValue * scale).coerceIn(Long.MIN_VALUE..Long.MAX_VALUE))
  }

  operator fun times(scale: Double): Mass {
    val asInt = scale.roundToInt()
    // A whole-number scale takes the Long path, keeping large gram counts away from Double
    // precision, e.g. times(2.0) runs times(2).
    if (asInt.toDouble() == scale) {
      return times(asInt)
    }
    // A fractional scale rounds to the nearest gram, e.g. 3 g * 0.5 = 1.5 becomes 2 g.
    return Mass((rawValue * scale).coerceIn(-Double.MAX_VALUE..Double.MAX_VALUE).roundToLong())
  }

  operator fun div(scale: Int): Mass {
    if (scale == 0) {
      throw IllegalArgumentException(
        "Dividing zero distance by zero yields an undefined result."
      )
    }
    // Long division truncates toward zero, e.g. 7 g / 2 = 3 g.
    return Mass(rawValue / scale)
  }

  operator fun div(scale: Double): Mass {
    val asInt = scale.roundToInt()
    // Zero goes to the Double path instead of the throwing integer divide.
    if (asInt.toDouble() == scale && asInt != 0) {
      return div(asInt)
    }
    return Mass((rawValue / scale).roundToLong())
  }

  operator fun div(other: Mass): Double {
    // Double division, so a zero divisor gives Infinity or NaN instead of throwing.
    return rawValue.toDouble() / other.rawValue
  }

  /**
   * Mass of the same mass type, but with its value negated.
   *
   * ```
   * -1.grams == (-1).grams
   * ```
   */
  operator fun unaryMinus(): Mass {
    return Mass(-rawValue)
  }

  /**
   * The numerical value of this mass expressed in the given [unit] of measure as a [Double].
   *
   * The result value is precise to 15 significant decimal digits,
   * therefore masses with magnitude greater than 10^15 [unit]s may differ from the actual value.
   *
   * @see [Mass.toInt]
   * @see [Mass.toLong]
   */
  fun toDouble(unit: MassUnit): Double {
    return convert(rawValue.toDouble(), MassUnit.GRAM, unit)
  }

  /**
   * The numerical value of this mass expressed in the given [unit] of measure as a [Float].
   *
   * The result value is precise to approximately 7 significant decimal digits,
   * therefore masses with magnitude greater than 10^7 [unit]s may differ from the actual value.
   *
   * @see [Mass.toInt]
   * @see [Mass.toLong]
   */
  fun toFloat(unit: MassUnit): Float {
    return convert(rawValue.toDouble(), MassUnit.GRAM, unit).toFloat()
  }

  /**
   * The numerical value of this mass expressed in the given [unit] of measure as a [Long], rounded
   * toward zero.
   *
   * The result may be truncated to fit in [Long] type.
   *
   * @see [Mass.toDouble]
   * @see [Mass.toFloat]
   */
  fun toLong(unit: MassUnit): Long {
    return convert(rawValue.toDouble(), MassUnit.GRAM, unit).toLong()
  }

  /**
   * The numerical value of this mass expressed in the given [unit] of measure as an [Int], rounded
   * toward zero.
   *
   * The result may be truncated to fit in [Int] type.
   *
   * @see [Mass.toDouble]
   * @see [Mass.toFloat]
   * @see [Mass.toLong]
   */
  fun toInt(unit: MassUnit): Int {
    // Clamps to the Int range instead of wrapping, e.g. Long.MAX_VALUE becomes Int.MAX_VALUE.
    return toLong(unit).coerceIn(
      minimumValue = Int.MIN_VALUE.toLong(),
      maximumValue = Int.MAX_VALUE.toLong(),
    ).toInt()
  }

  /**
   * Each truncates toward zero, e.g. 1999 g gives 1 whole kilogram.
   */
  val inWholeGrams: Long get() = toLong(MassUnit.GRAM)
  val inWholeKilograms: Long get() = toLong(MassUnit.KILOGRAM)
  val inWholePounds: Long get() = toLong(MassUnit.POUND)
  val inWholeStone: Long get() = toLong(MassUnit.STONE)

  override fun compareTo(other: Mass): Int {
    return rawValue.compareTo(other.rawValue)
  }

  override fun toString(): String {
    // The hex suffix comes from the gram value's hash, so equal masses print the same suffix.
    val hex = rawValue.hashCode().toLong().and(0xffffffff).toString(16)
    val kg = toDouble(MassUnit.KILOGRAM)
    return "<Mass kg=${kg}>@$hex"
  }

  companion object {
    val ZERO = Mass(0)

    fun convert(value: Double, sourceUnit: MassUnit, targetUnit: MassUnit): Double {
      val sourceToGrams = sourceUnit.milliRatio
      val targetToGrams = targetUnit.milliRatio
      return when (sourceToGrams.compareTo(targetToGrams)) {
        // Target is smaller, so convert upwards to a larger number (won't overflow).
        1 -> value * (sourceToGrams / targetToGrams)
        // Target is larger, so convert downwards into a smaller number (will lose precision
        // without this conversion order).
        -1 -> value / (targetToGrams / sourceToGrams)
        else -> value
      }
    }
  }
}
