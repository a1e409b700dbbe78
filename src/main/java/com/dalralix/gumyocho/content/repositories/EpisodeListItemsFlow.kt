/*
 * Forwards one sorted copy of every upstream list to the collector, using EpisodeListItemsOrder
 * with an index built from uris. The upstream list itself is left unsorted.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Re-emits each upstream list ordered by the position of the item's URI in uris.
class EpisodeListItemsFlow(private val upstream: Flow<List<NcsEpisodeListItem>>,
                           private val uris: Set<String>) : Flow<List<NcsEpisodeListItem>> {
    override suspend fun collect(collector: FlowCollector<List<NcsEpisodeListItem>>) {
        upstream.collect { value ->
            val indexMap = uris.withIndex().associate {(index, value) -> value to index}
            val sorted = value.sortedWith(
                EpisodeListItemsOrder(
                    indexMap = indexMap
                )
            )

            collector.emit(value = sorted)
        }
    }
}
