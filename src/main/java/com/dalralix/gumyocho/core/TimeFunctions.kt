/*
 * Keeps an app clock that starts at the wall-clock time read at startup and then advances by
 * monotonic elapsed time, so later system clock changes do not shift it. It also parses instant
 * strings whose offsets lack colons, rewriting them into the standard form.
 */
package com.dalralix.gumyocho.core

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

private val initialGameTime: Long = absoluteTime
private val initialMillis: Long = systemTime

/**
 * For example, a startup wall clock of 1000 with 250 ms of monotonic time since then gives 1250.
 */
fun appTimeMillis(): Long = initialMillis + (absoluteTime - initialGameTime)

fun appTime(): Instant = Instant.fromEpochMilliseconds(appTimeMillis())

fun todayIn(timeZone: TimeZone): LocalDate = appTime().toLocalDateTime(timeZone).date

// Parses an ISO-8601 instant, falling back to offsets written without colons (e.g. "+0000").
fun Instant.Companion.parseZlString(string: String): Instant? {
    val instant =
        try {
            parse(string)
        } catch (e: Exception) {
            try {
                parseWithBasicOffset(string)
            } catch (e1: Exception) {
                try {
                    parseWithZLOffset(string)
                } catch (e1: Exception) {
                    null
                }
            }
        }
    return instant
}

fun Instant.Companion.parseWithBasicOffset(string: String): Instant {
    var offsetOrZIndex = string.length
    // Walks back over the trailing digits. For a string ending "+0530", the walk stops just after
    // "+".
    while (offsetOrZIndex > 0 && string[offsetOrZIndex - 1].isDigit()) {
        offsetOrZIndex--
    }

    // Two digits or fewer are left for the standard parser unchanged.
    val shouldParseBasicOffset = string.length - offsetOrZIndex > 2 /* offset longer than two digits */
    if (!shouldParseBasicOffset)
        return parse(string)

    var index = offsetOrZIndex + 2

    var value = string.substring(0, index)
    while (index < string.length) {
        // Inserts a colon before every later pair of digits, so "+0530" becomes "+05:30".
        value += ":" + string.substring(index, index + 2)
        index += 2
    }

    return parse(value)
}

fun Instant.Companion.parseWithZLOffset(zlString: String): Instant {
    // The segment after the last colon is reattached afterwards. For example, "X+0530:15" splits
    // into "X+0530" and "15" and becomes "X+05:30:15".
    val offset = zlString.substringAfterLast(":")
    val string = zlString.substringBeforeLast(":")
    var offsetOrZIndex = string.length
    while (offsetOrZIndex > 0 && string[offsetOrZIndex - 1].isDigit()) {
        offsetOrZIndex--
    }
    var index = offsetOrZIndex + 2

    var value = string.substring(0, index)
    while (index < string.length) {
        value += ":" + string.substring(index, index + 2)
        index += 2
    }

    if (offset.isNotEmpty()) {
        value = value + ":" + offset
    }

    return parse(value)
}
