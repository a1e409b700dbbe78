/*
 * Turns instants, durations, distances and paces into display strings. The shared object builds
 * the date patterns when it is first used and builds the number and measure formatters lazily,
 * each reading the default locale at that moment. Instant helpers convert to a local date-time in
 * the current system zone and apply one pattern. Duration helpers split the value into hour,
 * minute and second parts for ICU MeasureFormat. Distance helpers use ICU NumberFormatter on API
 * 30+ and MeasureFormat below that, and pace is reduced to whole seconds and written as
 * minutes'seconds".
 */
package com.dalralix.models

import android.icu.number.LocalizedNumberFormatter
import android.icu.number.NumberFormatter
import android.icu.number.Precision
import android.icu.text.DecimalFormat
import android.icu.text.DecimalFormatSymbols
import android.icu.text.MeasureFormat
import android.os.Build
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import androidx.annotation.RequiresApi
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.PaceUnit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toLocalDateTime

/**
 * Holds formatters that every extension below reuses. The DateTimeFormatter fields are immutable
 * and can be shared; the lazy fields are created on first access and keep the locale that was
 * current then.
 */
internal object Formatters {
    // build once and reuse

    val fullDateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE d MMM yyyy, hh:mm a")
    val fullDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE d MMM yyyy")

    val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("hh:mm a")
    /**
     * Unlike the fixed patterns around it, this lets the locale choose the field order and
     * separators. A US locale gives month/day/year, while many European locales put the day first.
     */
    val simpleDateFormatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)

    val weekdayFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE")
    val weekdayShortFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE")
    val dayFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("d")

    val monthShortFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM")
    val yearFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy")

    val monthAndYearFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM yyyy")
    val monthAndYearShortFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM yyyy")

    val dayAndMonthFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMM")

    /**
     * Shared by the DecimalFormat fields so their decimal separator follows the locale, for
     * example a comma in German.
     */
    private val symbols by lazy {
        DecimalFormatSymbols(Locale.getDefault())
    }

    val formatTwoDigits by lazy {
        // Make sure any number is formatted with two digits at least e.g. 04 instead of 4
        DecimalFormat("00", symbols)
    }

    val formatUpToTwoFractions by lazy {
        // Any value should at most show 2 fraction digits. Drop suffix .0 if possible
        DecimalFormat("0.##", symbols)
    }

    private val formatToTwoFractions by lazy {
        // always show two fraction digits (e.g. 1.50 or 1.25)
        DecimalFormat("0.00", symbols)
    }

    /**
     * Always shows exactly one fraction digit, so 3 becomes "3.0" and 2.46 becomes "2.5".
     */
    private val formatToOneFractions by lazy {
        DecimalFormat("0.0", symbols)
    }

    val measureFormatterShort: MeasureFormat by lazy {
        MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT)
    }
    val measureFormatterWide: MeasureFormat by lazy {
        MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.WIDE)
    }

    /**
     * With hours, minutes and seconds, ICU's numeric width writes a clock-style value such as
     * "1:02:05" rather than unit names.
     */
    val measureFormatterNumeric: MeasureFormat by lazy {
        MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.NUMERIC)
    }

    val measureFormatterNarrow: MeasureFormat by lazy {
        MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.NARROW)
    }

    /**
     * Passing formatToTwoFractions pads every amount to two decimals, so 5 km becomes "5.00
     * kilometers".
     */
    val measureFormatterWideWithTwoFractions: MeasureFormat by lazy {
        MeasureFormat.getInstance(
            Locale.getDefault(),
            MeasureFormat.FormatWidth.WIDE,
            formatToTwoFractions
        )
    }

    val measureFormatterShortWithTwoFractions: MeasureFormat by lazy {
        MeasureFormat.getInstance(
            Locale.getDefault(),
            MeasureFormat.FormatWidth.SHORT,
            formatToTwoFractions
        )
    }

    val measureFormatterShortWithOneFractions: MeasureFormat by lazy {
        MeasureFormat.getInstance(
            Locale.getDefault(),
            MeasureFormat.FormatWidth.SHORT,
            formatToOneFractions
        )
    }

    // -------- ICU number formatters (API 30+), null on older devices
    val numberFormatterWideWithTwoFractions: LocalizedNumberFormatter? by lazy {
        // Precision.maxFraction(2) rounds to two digits and drops trailing zeros, so 5.0 km gives
        // "5 kilometers" and 5.256 km gives "5.26 kilometers". The MeasureFormat fallback would
        // instead give "5.00 kilometers".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // API 30+
            NumberFormatter
                .with()
                .locale(Locale.getDefault())
                .unitWidth(NumberFormatter.UnitWidth.FULL_NAME)
                .precision(Precision.maxFraction(2))
        } else {
            null
        }
    }

    val numberFormatterShortWithTwoFractions: LocalizedNumberFormatter? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // API 30+
            NumberFormatter
                .with()
                .locale(Locale.getDefault())
                .unitWidth(NumberFormatter.UnitWidth.SHORT)
                .precision(Precision.maxFraction(2))
        } else {
            null
        }
    }

    val numberFormatterShortWithOneFraction: LocalizedNumberFormatter? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // API 30+
            NumberFormatter
                .with()
                .locale(Locale.getDefault())
                .unitWidth(NumberFormatter.UnitWidth.SHORT)
                .precision(Precision.maxFraction(1))
        } else {
            null
        }
    }
}

/**
 * Extension functions
 */
fun Instant.toFullDateTime(): String {
    // The zone is read on every call, so the same Instant can print differently after the device
    // zone changes.
    return toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime()
        .format(Formatters.fullDateTimeFormatter)
}

fun Instant.toFullDate(): String {
    return toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime()
        .format(Formatters.fullDateFormatter)
}

fun Instant.toTime(): String {
    return toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime()
        .format(Formatters.timeFormatter)
}

fun Instant.toSimpleDate(): String {
    return toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime()
        .format(Formatters.simpleDateFormatter)
}

fun Instant.toWeekday(): String {
    return toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime()
        .format(Formatters.weekdayFormatter)
}

fun Instant.toWeekdayShort(): String {
    return toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime()
        .format(Formatters.weekdayShortFormatter)
}

fun Instant.toDay(): String {
    return toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime()
        .format(Formatters.dayFormatter)
}

fun Instant.toMonthShort(): String {
    return toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime()
        .format(Formatters.monthShortFormatter)
}

fun Instant.toYear(): String {
    return toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime()
        .format(Formatters.yearFormatter)
}

fun Instant.getMonthAndYear(): String {
    return toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime()
        .format(Formatters.monthAndYearFormatter)
}

fun Instant.getMonthAndYearShort(): String {
    return toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime()
        .format(Formatters.monthAndYearShortFormatter)
}

fun Instant.getDayAndMonth(): String {
    return toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime()
        .format(Formatters.dayAndMonthFormatter)
}

/**
 * Kotlin.time
 */

fun Duration.toShortDuration(): String =
    Formatters.measureFormatterShort.run {
        // toComponents gives total whole hours as a Long, plus minutes and seconds in 0..59.
        // Nanoseconds are ignored. For 3725 s that is 1, 2, 5, and this branch shows only "1 hr, 2
        // min". Zero or negative durations fall through to the seconds branch.
        toComponents { hour, minute, second, _ ->
            if (inWholeHours > 0) {
                // Minutes are included even when they are zero, so exactly 2 h still lists a
                // minute part.
                formatMeasures(Measure(hour, MeasureUnit.HOUR), Measure(minute, MeasureUnit.MINUTE))
            } else if (inWholeMinutes > 0) {
                format(Measure(minute, MeasureUnit.MINUTE))
            } else {
                format(Measure(second, MeasureUnit.SECOND))
            }
        }
    }

fun Duration.toNarrowDuration(): String =
    Formatters.measureFormatterNarrow.run {
        // Unlike toShortDuration, this keeps seconds at every level. 3725 s yields hour, minute
        // and second measures, and 125 s yields minute and second.
        toComponents { hour, minute, second, _ ->
            if (inWholeHours > 0) {
                formatMeasures(
                    Measure(hour, MeasureUnit.HOUR),
                    Measure(minute, MeasureUnit.MINUTE),
                    Measure(second, MeasureUnit.SECOND)
                )
            } else if (inWholeMinutes > 0) {
                formatMeasures(Measure(minute, MeasureUnit.MINUTE), Measure(second, MeasureUnit.SECOND))
            } else {
                format(Measure(second, MeasureUnit.SECOND))
            }
        }
    }

/**
 * fullHours is the total whole hours and is not capped at 24, so 26 h shows 26 hours. The test is
 * != 0 rather than > 0, so a negative hour count also takes the three-part form. For example, 3725
 * s gives "1:02:05" and 125 s gives "2:05".
 */
fun Duration.toSecMinHour(): String = toComponents { fullHours, fullMinutes, fullSeconds, _ ->
    if (fullHours != 0L) {
        Formatters.measureFormatterNumeric.formatMeasures(
            Measure(fullHours, MeasureUnit.HOUR),
            Measure(fullMinutes, MeasureUnit.MINUTE),
            Measure(fullSeconds, MeasureUnit.SECOND)
        )
    } else {
        Formatters.measureFormatterNumeric.formatMeasures(
            Measure(fullMinutes, MeasureUnit.MINUTE),
            Measure(fullSeconds, MeasureUnit.SECOND)
        )
    }
}

/**
 * Lists only the non-zero hours, minutes and seconds; a zero duration is shown in seconds.
 */
fun Duration.toSecMinHourPhrase(): String = toComponents { fullHours, fullMinutes, fullSeconds, _ ->
    val measures = listOfNotNull(
        Measure(fullHours, MeasureUnit.HOUR).takeIf { fullHours != 0L },
        Measure(fullMinutes, MeasureUnit.MINUTE).takeIf { fullMinutes != 0 },
        Measure(fullSeconds, MeasureUnit.SECOND).takeIf { fullSeconds != 0 }
    )

    // Every part is zero only for a duration under one second, which is then shown as zero seconds
    // instead of an empty string.
    if (measures.isEmpty()) {
        Formatters.measureFormatterWide.formatMeasures(Measure(fullSeconds, MeasureUnit.SECOND))
    } else {
        // The spread passes only the surviving measures. 3605 s gives hours and seconds with no
        // minute part.
        Formatters.measureFormatterWide.formatMeasures(*measures.toTypedArray())
    }
}

/**
 * Writes only the number, with no unit name. The caller picks the pattern; for example,
 * formatUpToTwoFractions turns 5.0 into "5".
 */
fun Distance.format(distanceUnit: DistanceUnit, decimalFormatter: DecimalFormat): String = run {
    val amount = toDouble(distanceUnit)

    decimalFormatter.format(amount)
}

/**
 * Format distance in selected unit and append its name
 */
@RequiresApi(Build.VERSION_CODES.N)
fun Distance.toStringWide(distanceUnit: DistanceUnit): String = run {
    // The when is exhaustive over DistanceUnit, so adding a unit needs a matching MeasureUnit
    // branch here and in toStringShort.
    val unit = when (distanceUnit) {
        DistanceUnit.MILLIMETERS -> MeasureUnit.MILLIMETER
        DistanceUnit.CENTIMETERS -> MeasureUnit.CENTIMETER
        DistanceUnit.METERS -> MeasureUnit.METER
        DistanceUnit.KILOMETERS -> MeasureUnit.KILOMETER
        DistanceUnit.INCHES -> MeasureUnit.INCH
        DistanceUnit.FEET -> MeasureUnit.FOOT
        DistanceUnit.MILES -> MeasureUnit.MILE
    }

    val value = toDouble(distanceUnit)
    val measure = Measure(value, unit)

    // The SDK check matches the one that built the formatter, so it is non-null here. The elvis to
    // "" only satisfies the nullable type.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        Formatters.numberFormatterWideWithTwoFractions?.format(measure)
            ?.toString() ?: ""
    } else {
        // Before API 30 the amount is always padded to two decimals, so short values like 5 km
        // read "5.00 kilometers" instead of "5 kilometers".
        Formatters.measureFormatterWideWithTwoFractions.format(measure)
    }
}

/**
 * Format distance in selected unit and append its shortest name
 */
@RequiresApi(Build.VERSION_CODES.N)
fun Distance.toStringShort(
    distanceUnit: DistanceUnit,
    fractionPoints: FractionPoints = FractionPoints.TWO
): String = run {
    val unit = when (distanceUnit) {
        DistanceUnit.MILLIMETERS -> MeasureUnit.MILLIMETER
        DistanceUnit.CENTIMETERS -> MeasureUnit.CENTIMETER
        DistanceUnit.METERS -> MeasureUnit.METER
        DistanceUnit.KILOMETERS -> MeasureUnit.KILOMETER
        DistanceUnit.INCHES -> MeasureUnit.INCH
        DistanceUnit.FEET -> MeasureUnit.FOOT
        DistanceUnit.MILES -> MeasureUnit.MILE
    }

    val value = toDouble(distanceUnit)
    val measure = Measure(value, unit)

    // FractionPoints chooses between the one- and two-digit formatters, with two as the default.
    // As in toStringWide, the API 30+ path drops trailing zeros while the fallback pads them.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        when (fractionPoints) {
            FractionPoints.ONE -> Formatters.numberFormatterShortWithOneFraction
            FractionPoints.TWO -> Formatters.numberFormatterShortWithTwoFractions
        }?.format(measure)
            ?.toString() ?: ""
    } else {
        when (fractionPoints) {
            FractionPoints.ONE -> Formatters.measureFormatterShortWithOneFractions
            FractionPoints.TWO -> Formatters.measureFormatterShortWithTwoFractions
        }.format(measure)
    }


}

/**
 * Format pace in the unit matching the selected distance
 *
 * If distance is [DistanceUnit.MILES] then uses [PaceUnit.SecondsPerMile]
 *
 * Else uses [PaceUnit.SecondsPerKilometer]
 */
fun Pace.toSecMinHour(distanceUnit: DistanceUnit): String = run {
    // Only MILES uses seconds per mile. Every other unit, including meters, feet and inches, falls
    // back to seconds per kilometre.
    val paceValue = when (distanceUnit) {
        DistanceUnit.MILES -> toLong(PaceUnit.SecondsPerMile)
        DistanceUnit.KILOMETERS -> toLong(PaceUnit.SecondsPerKilometer)
        else -> toLong(PaceUnit.SecondsPerKilometer)
    }

    // The pace is handled as a whole-second count, so any fraction lost in toLong is not shown.
    val fullDuration = paceValue.seconds

    // For 330 s the parts are 0 h, 5 min and 30 s, giving 5'30". For 3725 s they are 1 h, 2 min
    // and 5 s, giving 1h02'05".
    fullDuration.toComponents { fullHours, fullMinutes, fullSeconds, _ ->
        if (fullHours > 0) {
            // Minutes are zero-padded only when hours are shown. Without hours, 65 s gives 1'05"
            // with an unpadded minute.
            val minutesFormatted = Formatters.formatTwoDigits.format(fullMinutes)
            val secondsFormatted = Formatters.formatTwoDigits.format(fullSeconds)
            "${fullHours}h$minutesFormatted'$secondsFormatted\""
        } else {
            val secondsFormatted = Formatters.formatTwoDigits.format(fullSeconds)
            "$fullMinutes'${secondsFormatted}\""
        }
    }
}
