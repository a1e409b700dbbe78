/*
 * Unwraps an optional defence value and substitutes 0.0 when it is empty.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.coreutils.Optional

import io.reactivex.functions.Function

internal object DefenceOrZero : Function<Optional<Double>, Double> {
    override fun apply(defence: Optional<Double>): Double {
        return defence.get() ?: 0.0
    }
}
