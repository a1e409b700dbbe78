/*
 * Wraps each string it receives in a WorkoutAction.EpisodeParentNameLoaded and passes that action
 * to the downstream collector.
 */
package com.dalralix.workout

import kotlinx.coroutines.flow.FlowCollector

class EpisodeParentNameLoadedCollector(
    private val downstream: FlowCollector<WorkoutAction.EpisodeParentNameLoaded>
) : FlowCollector<String> {
    override suspend fun emit(value: String) =
        downstream.emit(WorkoutAction.EpisodeParentNameLoaded(value))
}
