package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import io.reactivex.functions.Function

object TracksPlayedLabel : Function<Int, String> {
    override fun apply(count: Int): String {
        // Same conversion as MissionsCompletedLabel, and negatives keep their minus sign.
        return count.toString()
    }
}
