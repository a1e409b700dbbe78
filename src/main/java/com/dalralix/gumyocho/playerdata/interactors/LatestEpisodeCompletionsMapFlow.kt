package com.dalralix.gumyocho.playerdata.interactors

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

/**
 * A flow that maps lists of epoch milliseconds to lists of up to [count] [Instant] values.
 */
internal class LatestEpisodeCompletionsMapFlow(
	private val upstream: Flow<List<Number>>,
	private val count: Int,
) : Flow<List<Instant>> {
	/**
	 * Each collection wraps the collector anew, so every upstream list is trimmed and converted
	 * before it reaches downstream.
	 */
	override suspend fun collect(collector: FlowCollector<List<Instant>>) {
		upstream.collect(LatestEpisodeCompletionsMapCollector(collector, count))
	}
}
