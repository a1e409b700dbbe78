package com.dalralix.statistics

import android.util.Range
import java.time.DayOfWeek
import java.time.temporal.ChronoUnit
import java.time.temporal.WeekFields
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toKotlinLocalDateTime
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.until

// Start of every week (weeks begin on Sunday) from the lower to the upper bound, inclusive.
fun Range<Instant>.weeks(): List<Instant> {
    val systemTz = TimeZone.currentSystemDefault()
    // With Sunday first and minimal days 1, field value 1 is Sunday, so a Wednesday moves back
    // three days.
    val dayOfWeek = WeekFields.of(DayOfWeek.SUNDAY, 1).dayOfWeek()
    val startOfTime = lower.toLocalDateTime(timeZone = systemTz).toJavaLocalDateTime()
        .with(dayOfWeek, 1)
    val endOfTime = upper.toLocalDateTime(timeZone = systemTz).toJavaLocalDateTime()
        .with(dayOfWeek, 1)
    val amountOfWeeks = startOfTime.until(endOfTime, ChronoUnit.WEEKS)
    // Inclusive, so there are amount+1 entries, and bounds in the same week give one.
    return (0..amountOfWeeks).map {
        startOfTime.plusWeeks(it).toKotlinLocalDateTime().toInstant(timeZone = systemTz)
    }
}

fun Range<Instant>.months(): List<Instant> {
    val systemTz = TimeZone.currentSystemDefault()
    val startRange = lower.toLocalDateTime(timeZone = systemTz).date
    val endRange = upper.toLocalDateTime(timeZone = systemTz).date
    // Both ends are on day 1, so until counts calendar months: mid-March to early May gives 2, so
    // three entries.
    val startOfTime = LocalDate(
        year = startRange.year,
        month = startRange.month,
        dayOfMonth = 1,
    )
    val endOfTime = LocalDate(
        year = endRange.year,
        month = endRange.month,
        dayOfMonth = 1,
    )
    val amountOfMonths = startOfTime.until(other = endOfTime, unit = DateTimeUnit.MONTH)
    return (0..amountOfMonths).map {
        // Each entry is local midnight in the system default zone.
        startOfTime.plus(value = it, unit = DateTimeUnit.MONTH).atStartOfDayIn(timeZone = systemTz)
    }
}

fun Range<Instant>.years(): List<Instant> {
    val systemTz = TimeZone.currentSystemDefault()
    val startRange = lower.toLocalDateTime(timeZone = systemTz).date
    val endRange = upper.toLocalDateTime(timeZone = systemTz).date
    val startOfTime = LocalDate(
        year = startRange.year,
        monthNumber = 1,
        dayOfMonth = 1,
    )
    // January 1 of year N to December 1 of year N+2 gives until 2, so three January-first entries.
    val endOfTime = LocalDate(
        year = endRange.year,
        monthNumber = 12,
        dayOfMonth = 1,
    )
    val amountOfYears = startOfTime.until(other = endOfTime, unit = DateTimeUnit.YEAR)
    return (0..amountOfYears).map {
        startOfTime.plus(value = it, unit = DateTimeUnit.YEAR).atStartOfDayIn(timeZone = systemTz)
    }
}

const val LOADING_DELAY = 500L
const val MONTHS = 12
