package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector that sorts each emitted list of episodes by the position of
 * their identifiers in [nextIds] and passes it downstream.
 */
internal class ContinuePlayingEpisodesMapCollector<T>(
	private val downstream: FlowCollector<List<NcsEpisodeListItem>>,
	private val nextIds: List<String>,
) : FlowCollector<T> {

	override suspend fun emit(value: T) {
		// Rebuilt on every emit. If an id appears twice in nextIds, its last index wins.
		val idToPosition = nextIds.withIndex().associate { it.value to it.index }
		// The value must be a List. Ids missing from nextIds get a null key and sort first, and
		// ties keep upstream order. Example: nextIds [b, a] and input [a, c, b] give [c, b, a].
		downstream.emit((value as List<NcsEpisodeListItem>).sortedBy { episode -> idToPosition[episode.identifier] })
	}
}
