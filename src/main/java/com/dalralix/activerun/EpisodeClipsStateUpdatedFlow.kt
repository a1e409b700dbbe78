package com.dalralix.activerun

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps the clip progress pair to EpisodeClipsStateUpdated action.
 */
class EpisodeClipsStateUpdatedFlow(
    internal val upstream: Flow<Any?>
) : Flow<ActiveRunAction.EpisodeClipsStateUpdated> {

    override suspend fun collect(collector: FlowCollector<ActiveRunAction.EpisodeClipsStateUpdated>) {
        // Each collect starts an independent upstream collection, wrapped in a new mapping
        // collector.
        upstream.collect(EpisodeClipsStateUpdatedCollector(collector))
    }
}
