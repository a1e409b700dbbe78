/*
 * Merges several flows of episode list items into one flow, each of whose emissions concatenates
 * the newest list from every source flow.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

internal class ChunkedEpisodeListItemsFlow(
    private vararg val flows: Flow<List<NcsEpisodeListItem>>,
) : Flow<List<NcsEpisodeListItem>> {
    /**
     * Nothing is emitted until every flow has produced a value. Items keep the order of the flows
     * argument, so chunk order decides item order.
     */
    override suspend fun collect(collector: FlowCollector<List<NcsEpisodeListItem>>) {
        // Joins the latest list of every chunk into one list
        combineTransform(*flows) { chunkedLists ->
            emit(chunkedLists.toList().flatMap { it })
        }.collect(collector)
    }
}
