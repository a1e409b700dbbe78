/*
 * Lazy flow of document id sets over an untyped upstream: each collection wraps the downstream
 * collector in NcsDocumentSetCollector and collects upstream through it.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.Identifier

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedNcsDocumentFlow(private val upstream: Flow<Any?>) : Flow<Set<Identifier.NcsDocument>> {
    override suspend fun collect(collector: FlowCollector<Set<Identifier.NcsDocument>>) {
        upstream.collect(NcsDocumentSetCollector(collector))
    }
}
