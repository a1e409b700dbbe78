/*
 * Cold flow that retypes nullable episode list items as nullable episodes. Each collect wraps the
 * collector in EpisodeItemCollector, so a non-episode item fails collection with
 * IllegalArgumentException.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EpisodeFromEpisodeItems(
    private val source: Flow<NcsEpisodeListItem?>
) : Flow<NcsEpisode?> {

    override suspend fun collect(collector: FlowCollector<NcsEpisode?>) {
        source.collect(
            collector = EpisodeItemCollector(downstream = collector)
        )
    }
}
