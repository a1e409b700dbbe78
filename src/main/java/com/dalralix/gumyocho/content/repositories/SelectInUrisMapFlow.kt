/*
 * Wraps a document list flow so that every list it emits reaches the collector re-sorted into the
 * order of the requested URIs.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectInUrisMapFlow(
    private val upstream: Flow<List<NcsDocument>>,
    private val uris: Collection<String>,
) : Flow<List<NcsDocument>> {

    override suspend fun collect(collector: FlowCollector<List<NcsDocument>>) {
        upstream.collect(
            SelectInUrisMapCollector(collector, uris)
        )
    }
}
