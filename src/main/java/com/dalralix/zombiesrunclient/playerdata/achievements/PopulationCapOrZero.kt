/*
 * Unwraps an optional population cap and widens it to Double, so 25 becomes 25.0 and an empty
 * value becomes 0.0.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.coreutils.Optional

import io.reactivex.functions.Function

internal object PopulationCapOrZero : Function<Optional<Int>, Double> {
    override fun apply(populationCap: Optional<Int>): Double {
        return populationCap.get()?.toDouble() ?: 0.0
    }
}
