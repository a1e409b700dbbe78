/*
 * Turns a source flow of episodes into EpisodeDetailsReceived actions by collecting the source
 * through ActiveRunEpisodeDetailsCollector wrapped around the caller's collector.
 */
package com.dalralix.activerun

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveRunEpisodeDetailsFlow<T>(
    private val source: Flow<T>,
) : Flow<ActiveRunAction.EpisodeDetailsReceived> {

    override suspend fun collect(collector: FlowCollector<ActiveRunAction.EpisodeDetailsReceived>) {

        source.collect(ActiveRunEpisodeDetailsCollector(collector))
    }
}
