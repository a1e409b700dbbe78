/*
 * Exposes a flow of nullable content documents as a flow of nullable episodes by collecting the
 * source through NcsDocumentEpisodeCollector on every collect call.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NcsDocumentEpisodeFlow(private val source: Flow<NcsDocument?>) : Flow<NcsEpisode?> {
    override suspend fun collect(collector: FlowCollector<NcsEpisode?>) {
        source.collect(NcsDocumentEpisodeCollector(collector))
    }
}
