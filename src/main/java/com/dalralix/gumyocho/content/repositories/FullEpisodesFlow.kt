/*
 * Forwards one sorted copy of every upstream episode list to the collector, ordered by
 * FullEpisodesOrder over an index built from uris.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Re-emits each upstream list ordered by the position of the episode's URI in uris.
class FullEpisodesFlow(private val upstream: Flow<List<NcsEpisode>>,
                       private val uris: Set<String>) : Flow<List<NcsEpisode>> {
    override suspend fun collect(collector: FlowCollector<List<NcsEpisode>>) {
        upstream.collect { value ->
            val indexMap = uris.withIndex().associate {(index, value) -> value to index}
            val sorted = value.sortedWith(
                FullEpisodesOrder(
                    indexMap = indexMap
                )
            )

            collector.emit(value = sorted)
        }
    }
}
