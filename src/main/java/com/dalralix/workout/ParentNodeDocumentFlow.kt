/*
 * Adapts a document flow into an NcsNodes flow. Each call to collect collects upstream again,
 * through a fresh ParentNodeDocumentCollector that casts or rejects every value.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsNodes

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class ParentNodeDocumentFlow(
    private val upstream: Flow<NcsDocument?>
) : Flow<NcsNodes?> {

    override suspend fun collect(collector: FlowCollector<NcsNodes?>) {
        upstream.collect(
            ParentNodeDocumentCollector(
                collector = collector
            )
        )
    }
}
