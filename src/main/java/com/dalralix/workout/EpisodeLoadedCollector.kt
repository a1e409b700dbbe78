/*
 * Wraps each NcsEpisode it receives in a WorkoutAction.EpisodeLoaded and passes that action to the
 * downstream collector.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlinx.coroutines.flow.FlowCollector

class EpisodeLoadedCollector(
    private val downstream: FlowCollector<WorkoutAction.EpisodeLoaded>
) : FlowCollector<NcsEpisode> {
    override suspend fun emit(value: NcsEpisode) =
        downstream.emit(WorkoutAction.EpisodeLoaded(value))
}
