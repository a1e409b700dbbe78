/*
 * Exposes a flow of episode lists as a flow of episode list items, collecting the source through a
 * ContinueEpisodesDocumentsWideningCollector that passes each list on as is.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContinueEpisodesDocumentsWideningFlow(
    private val source : Flow<List<NcsEpisode>>
) : Flow<List<NcsEpisodeListItem>> {
    override suspend fun collect(
        collector: FlowCollector<List<NcsEpisodeListItem>>
    ) = source.collect(
        ContinueEpisodesDocumentsWideningCollector(
            collector = collector
        )
    )
}
