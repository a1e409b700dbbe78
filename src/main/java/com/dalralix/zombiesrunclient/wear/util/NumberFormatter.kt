/*
 * Turns second counts into clock-style or whole-minute strings, and meter counts into two-decimal
 * kilometer or mile figures. Every time method first rounds to whole seconds.
 */
package com.dalralix.zombiesrunclient.wear.util

import java.text.DecimalFormat
import java.util.Locale

object NumberFormatter {
    /**
     * The decimal separator comes from the default locale, unlike the UK locale used for times.
     */
    private val cDistanceFormat = DecimalFormat("0.00")

    const val minSuffix = "min"
    const val miSuffix = "mi"
    const val kmSuffix = "km"

    fun secondsToFormattedTime(seconds: Double): String {
        // Seconds as integer number
        val totalSeconds = Math.round(seconds).toInt()

        // Calculate
        val hours = totalSeconds / 60 / 60
        // For example, 3725 s gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 5 seconds, so the
        // result is "1:02:05".
        val minutes = (totalSeconds - hours * 60 * 60) / 60
        val remainingSeconds = totalSeconds % 60

        return if (hours > 0) {
            String.format(Locale.UK, "%d:%02d:%02d", hours, minutes, remainingSeconds)
        }
        else {
            String.format(Locale.UK, "%d:%02d", minutes, remainingSeconds)
        }
    }

    /**
     * Integer division drops the partial minute, so 179 s gives "2 min".
     */
    fun secondsToDisplayMinutes(seconds: Double): String = "${Math.round(seconds).toInt() / 60} $minSuffix"

    fun secondsToFormattedTimeRoundingSeconds(seconds: Double): String {
        // Seconds as integer number
        val totalSeconds = Math.round(seconds).toInt()

        // Calculate
        var hours = totalSeconds / 60 / 60
        val minutes = (totalSeconds - hours * 60 * 60) / 60
        val remainingSeconds = totalSeconds % 60

        // Round up if half way or above
        var minutesRounded = minutes
        // For example, 3569 s has 29 leftover seconds and stays "59:00", while 3570 s rounds to 60
        // minutes and carries to "1:00:00".
        if (remainingSeconds >= 30) {
            minutesRounded++
        }
        // Carry a full hour
        if (minutesRounded == 60) {
            hours++
            minutesRounded = 0
        }

        // Build string
        return if (hours > 0) {
            String.format(Locale.UK, "%d:%02d:00", hours, minutesRounded)
        }
        else {
            String.format(Locale.UK, "%d:00", minutesRounded)
        }
    }

    fun metersAsMajorUnit(meters: Double, usingKm: Boolean): String {
        val kilometers: Double = meters / 1000.0
        return if (usingKm) {
            cDistanceFormat.format(kilometers)
        }
        else {
            // For example, 5000 m gives "5.00" km or "3.11" miles.
            cDistanceFormat.format(kilometers * 0.62137) // In miles
        }
    }
}
