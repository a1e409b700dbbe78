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

internal object Formatters {
    // build once and reuse

    val fullDateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE d MMM yyyy, hh:mm a")
    /**
     * These pattern formatters take the default locale when this object is first loaded.
     */
    val fullDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE d MMM yyyy")

    /**
     * "hh" is the 12-hour clock with a leading zero, so 21:05 shows as "09:05 PM" in English.
     */
    val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("hh:mm a")
    /**
     * Field order and separators follow the locale, unlike the fixed patterns.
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
     * The default locale is read once, on first use, so a later change of locale is not picked up
     * by the number and measure formatters below.
     */
    private val symbols by lazy {
        DecimalFormatSymbols(Locale.getDefault())
    }

    /**
     * Pads but never truncates, so 4 gives "04" and 123 stays "123".
     */
    val formatTwoDigits by lazy {
        // Make sure any number is formatted with two digits at least e.g. 04 instead of 4
        DecimalFormat("00", symbols)
    }

    /**
     * 2.0 gives "2" and 1.5 gives "1.5".
     */
    val formatUpToTwoFractions by lazy {
        // Any value should at most show 2 fraction digits. Drop suffix .0 if possible
        DecimalFormat("0.##", symbols)
    }

    private val formatToTwoFractions by lazy {
        // always show two fraction digits (e.g. 1.50 or 1.25)
        DecimalFormat("0.00", symbols)
    }

    private val formatToOneFractions by lazy {
        DecimalFormat("0.0", symbols)
    }

    val measureFormatterShort: MeasureFormat by lazy {
        MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT)
    }
    val measureFormatterWide: MeasureFormat by lazy {
        MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.WIDE)
    }

    val measureFormatterNumeric: MeasureFormat by lazy {
        MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.NUMERIC)
    }

    val measureFormatterNarrow: MeasureFormat by lazy {
        MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.NARROW)
    }

    /**
     * Unlike the ICU variant, this always shows two fraction digits, so 1.5 km gives "1.50
     * kilometers" in English.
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
        // Is null below API 30, so every caller needs a fallback, such as the MeasureFormat
        // variants above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // API 30+
            // maxFraction drops trailing zeros, so 1.5 gives "1.5" and 1.256 gives "1.26".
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
