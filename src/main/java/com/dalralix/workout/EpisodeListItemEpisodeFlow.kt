/*
 * Presents a flow of nullable list items as a flow of nullable episodes; each collect re-collects
 * the source through EpisodeListItemEpisodeCollector, which rejects non-episode items.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeListItemEpisodeFlow(private val source: Flow<NcsEpisodeListItem?>) : Flow<NcsEpisode?> {
    override suspend fun collect(collector: FlowCollector<NcsEpisode?>) {
        source.collect(EpisodeListItemEpisodeCollector(collector))
    }
}
