/*
 * Reports whether a progress value lies strictly between 0 and 1. For example, 0.5 gives true,
 * while 0.0 and 1.0 give false.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import io.reactivex.functions.Function

internal object IsPartiallyComplete : Function<Double, Boolean> {

    override fun apply(d: Double): Boolean {
        return (d > 0 && d < 1)
    }
}
