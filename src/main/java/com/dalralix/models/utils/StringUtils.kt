/*
 * Holds text helpers. One resolves a LocalizedString for the device locale into a TextResult, two
 * join items into a comma list ending in "and", and one checks for a non-empty all-digit string.
 */
package com.dalralix.models.utils

import com.dalralix.gumyocho.models.content.LocalizedString
import java.util.Locale

fun LocalizedString?.getLocalizedString(onNoStringFoundError: ((LocalizedString) -> Unit)? = null): TextResult {
    // A null receiver counts as Success with null text, not as Error, so the callback does not
    // run.
    if (this == null) return TextResult.Success(null)
    val locale = Locale.getDefault()
    // Only a matching locale counts, not the English fallback; on a miss the callback runs before
    // Error returns.
    return this.value(locale, defaultToFallback = false)
        ?.let { TextResult.Success(it) }
        ?: run {
            onNoStringFoundError?.invoke(this)
            TextResult.Error
        }
}

/**
 * Each entry is written as "value key", so the pair "km" to "5" becomes "5 km", and the entries
 * are then joined like the list version below.
 */
fun Map<String, String>.generateAndCommaString(commaSeparator: String, andSeparator: String): String {
    return this.entries.mapIndexed { index, (key, value) ->
        "$value $key".let {
            when {
                index + 1 < this.size - 1 -> "$it$commaSeparator "
                index + 1 == this.size - 1 -> "$it $andSeparator "
                else -> it
            }
        }
    }.joinToString("")
}

fun List<String>.generateAndCommaString(commaSeparator: String, andSeparator: String): String {
    // For ["a", "b", "c"] with "," and "and", the parts are "a, " then "b and " then "c", giving
    // "a, b and c". Two items give "a and b", and one item is returned unchanged.
    return this.mapIndexed { index, value ->
        when {
            index + 1 < size - 1 -> "$value$commaSeparator "
            index + 1 == size - 1 -> "$value $andSeparator "
            else -> value
        }
    }.joinToString("")
}

/**
 * all is true for an empty string, so the isNotEmpty check is what rejects "". isDigit also
 * accepts non-ASCII Unicode digits.
 */
fun String.isDigitsOnlyAndNotEmpty() = all { char -> char.isDigit() } && isNotEmpty()
