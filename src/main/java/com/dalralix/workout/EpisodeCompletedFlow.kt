/*
 * Wraps each boolean from the source stream in an EpisodeCompletedLoaded action and emits it
 * downstream, one for one and in order.
 */
package com.dalralix.workout

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EpisodeCompletedFlow(private val source: Flow<Boolean>) : Flow<WorkoutAction.EpisodeCompletedLoaded> {
    override suspend fun collect(collector: FlowCollector<WorkoutAction.EpisodeCompletedLoaded>) = source.collect {
        collector.emit(WorkoutAction.EpisodeCompletedLoaded(it))
    }
}
