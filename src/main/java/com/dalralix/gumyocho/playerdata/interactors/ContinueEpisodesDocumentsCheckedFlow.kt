/*
 * Turns a flow of episode document lists into a flow of episode list items by collecting the
 * source through a ContinueEpisodesDocumentsCheckedCollector that wraps the downstream collector.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContinueEpisodesDocumentsCheckedFlow(
    private val source : Flow<List<NcsDocument<Identifier.Episode>>>
) : Flow<List<NcsEpisodeListItem>> {
    override suspend fun collect(
        collector: FlowCollector<List<NcsEpisodeListItem>>
    ) = source.collect(
        ContinueEpisodesDocumentsCheckedCollector(
            collector = collector
        )
    )

}
