package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import io.reactivex.functions.Function

object StreakDayLabel : Function<Int, String> {
    override fun apply(it: Int): String {
        // Singular only for exactly 1, so 0 reads "0 days".
        return if (it == 1) "1 day" else "$it days"
    }
}
