package com.dalralix.gumyocho.playerdata.interactors

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

/**
 * A collector that takes the first [count] epoch millisecond values of each
 * emitted list and passes them downstream as [Instant]s.
 */
internal class LatestEpisodeCompletionsMapCollector<T>(
	private val downstream: FlowCollector<List<Instant>>,
	private val count: Int,
) : FlowCollector<T> {

	override suspend fun emit(value: T) {
		// Keeps the first count items in upstream order, and a negative count throws. toLong
		// truncates fractions, so 1500.9 becomes 1500 ms.
		downstream.emit((value as List<Number>).take(count).map {
			Instant.fromEpochMilliseconds(it.toLong())
		})
	}
}
