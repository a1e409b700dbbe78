package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.coroutines.flow.FlowCollector

class SelectInUrisMapCollector(
    private val downstream: FlowCollector<List<NcsDocument>>,
    private val uris: Collection<String>,
) : FlowCollector<List<NcsDocument>> {
    /**
     * The order map is rebuilt on every emission; a URI listed twice keeps the index of its last
     * occurrence.
     */
    override suspend fun emit(value: List<NcsDocument>) {
        // Position of each URI in the requested collection, used to restore the caller's order
        val uriOrderMap = uris.mapIndexed { index, uri -> uri to index }.toMap()

        downstream.emit(
            value.sortedWith(
                SelectInUrisOrderComparator(uriOrderMap)
            )
        )
    }

}
