/*
 * Unwraps an optional morale value and substitutes 0.0 when it is empty.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.coreutils.Optional

import io.reactivex.functions.Function

internal object MoraleOrZero : Function<Optional<Double>, Double> {
    override fun apply(morale: Optional<Double>): Double {
        return morale.get() ?: 0.0
    }
}
