/*
 * Unwraps an optional population and widens it to Double, so 12 becomes 12.0 and an empty value
 * becomes 0.0.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.coreutils.Optional

import io.reactivex.functions.Function

internal object PopulationOrZero : Function<Optional<Int>, Double> {
    override fun apply(population: Optional<Int>): Double {
        return population.get()?.toDouble() ?: 0.0
    }
}
