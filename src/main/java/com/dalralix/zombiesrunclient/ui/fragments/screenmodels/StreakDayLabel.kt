/*
 * Formats a streak length, using the singular only for one: 1 gives "1 day", 0 gives "0 days".
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import io.reactivex.functions.Function

object StreakDayLabel : Function<Int, String> {
    override fun apply(days: Int): String {
        return if (days == 1) "1 day" else "$days days"
    }
}
