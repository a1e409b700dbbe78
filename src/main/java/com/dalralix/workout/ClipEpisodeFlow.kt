/*
 * Turns a flow of episode list items into a flow of documents: each collect runs the upstream
 * values through ClipEpisodeCollector, which checks and retypes them.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ClipEpisodeFlow(private val upstream: Flow<NcsEpisodeListItem?>) :
    Flow<NcsDocument?> {
    override suspend fun collect(collector: FlowCollector<NcsDocument?>) {
        upstream.collect(ClipEpisodeCollector(collector))
    }
}
