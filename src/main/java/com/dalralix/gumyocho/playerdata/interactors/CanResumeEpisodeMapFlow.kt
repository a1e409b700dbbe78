/*
 * Adapts a flow of nullable mission progress records into a flow of resume flags for one episode,
 * routing source values through a new CanResumeEpisodeMapCollector on each collect call.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CanResumeEpisodeMapFlow(
    private val source : Flow<GycMissionProgressRecord?>,
    private val episode : NcsEpisode,
) : Flow<Boolean> {
    override suspend fun collect(
        collector: FlowCollector<Boolean>
    ) = source.collect(
        CanResumeEpisodeMapCollector(
            collector = collector,
            episode = episode
        )
    )
}
