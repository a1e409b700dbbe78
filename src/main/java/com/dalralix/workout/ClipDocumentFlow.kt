/*
 * Wraps an upstream document flow so each collection runs the values through
 * ClipDocumentCollector, which enforces the episode type before the caller's collector sees them.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsDocument

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ClipDocumentFlow(private val upstream: Flow<NcsDocument?>) :
    Flow<NcsDocument?> {
    override suspend fun collect(collector: FlowCollector<NcsDocument?>) {
        upstream.collect(ClipDocumentCollector(collector))
    }
}
