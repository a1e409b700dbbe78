package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that re-emits each upstream list of episodes ordered by the
 * position of their identifiers in [nextIds].
 */
internal class ContinuePlayingEpisodesMapFlow(
	private val upstream: Flow<List<NcsEpisodeListItem>>,
	private val nextIds: List<String>,
) : Flow<List<NcsEpisodeListItem>> {
	/**
	 * Each collection wraps the downstream collector anew, so every upstream list is reordered by
	 * nextIds before downstream sees it.
	 */
	override suspend fun collect(collector: FlowCollector<List<NcsEpisodeListItem>>) {
		upstream.collect(ContinuePlayingEpisodesMapCollector(collector, nextIds))
	}
}
