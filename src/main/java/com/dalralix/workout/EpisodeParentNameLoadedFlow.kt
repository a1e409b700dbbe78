/*
 * Maps a flow of strings to a flow of EpisodeParentNameLoaded actions. Each collect call collects
 * the upstream flow through EpisodeParentNameLoadedCollector.
 */
package com.dalralix.workout

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeParentNameLoadedFlow(private val upstream: Flow<String>) :
    Flow<WorkoutAction.EpisodeParentNameLoaded> {
    override suspend fun collect(collector: FlowCollector<WorkoutAction.EpisodeParentNameLoaded>) =
        upstream.collect(EpisodeParentNameLoadedCollector(collector))
}
