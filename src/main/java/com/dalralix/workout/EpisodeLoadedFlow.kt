/*
 * Maps a flow of NcsEpisode to a flow of EpisodeLoaded actions. Each collect call collects the
 * upstream flow, routing every value through EpisodeLoadedCollector.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeLoadedFlow(private val upstream: Flow<NcsEpisode>) :
    Flow<WorkoutAction.EpisodeLoaded> {
    override suspend fun collect(collector: FlowCollector<WorkoutAction.EpisodeLoaded>) =
        upstream.collect(EpisodeLoadedCollector(collector))
}
