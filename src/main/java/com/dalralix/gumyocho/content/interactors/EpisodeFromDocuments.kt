/*
 * Cold flow that retypes nullable documents as nullable episodes. Each collect wraps the collector
 * in DocumentEpisodeCollector, so a non-episode document fails collection with
 * IllegalArgumentException.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EpisodeFromDocuments(
    private val source: Flow<NcsDocument?>
) : Flow<NcsEpisode?> {
    override suspend fun collect(collector: FlowCollector<NcsEpisode?>) {
        source.collect(
            collector = DocumentEpisodeCollector(downstream = collector)
        )
    }
}
