/*
 * Wraps an upstream flow of document lists so that every collection sends its emissions through a
 * SelectInUrisCollector built from the given uris.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectInUrisFlow(
    private val flow: Flow<List<NcsDocument>>,
    private val uris: Collection<String>,
) : Flow<List<NcsDocument>> {
    override suspend fun collect(collector: FlowCollector<List<NcsDocument>>) {
        // A new collector is made for each collect call, so this wrapper keeps no state between
        // collectors.
        flow.collect(SelectInUrisCollector(collector, uris))
    }
}
