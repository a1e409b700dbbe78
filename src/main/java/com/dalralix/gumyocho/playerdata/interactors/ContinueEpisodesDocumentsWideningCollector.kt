/*
 * Forwards each list of episodes unchanged to a collector of list items, relying on List
 * covariance since NcsEpisode is an NcsEpisodeListItem.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.FlowCollector

class ContinueEpisodesDocumentsWideningCollector(
    private val collector : FlowCollector<List<NcsEpisodeListItem>>
) : FlowCollector<List<NcsEpisode>> {
    override suspend fun emit(value: List<NcsEpisode>) = collector.emit(value)
}
