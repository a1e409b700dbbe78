/*
 * Formats a completed mission count as a plain decimal string, for example 12 becomes "12".
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import io.reactivex.functions.Function

object MissionsCompletedLabel : Function<Int, String> {
    override fun apply(count: Int): String {
        return count.toString()
    }
}
