/*
 * Wraps each episode, null included, in an EpisodeDetailsReceived action and emits it downstream.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveRunEpisodeDetailsCollector<T>(
    private val downstream: FlowCollector<ActiveRunAction.EpisodeDetailsReceived>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {

        // The nullable cast lets null through, while a non-episode value fails.
        val episode = value as NcsEpisode?

        val action = ActiveRunAction.EpisodeDetailsReceived(episode)

        downstream.emit(action)
    }
}
