/*
 * Maps a flow of untyped lists to TimeLineLoaded actions. Each collect call collects the upstream
 * flow through TimeLineLoadedCollector.
 */
package com.dalralix.workout

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TimeLineLoadedFlow(private val upstream: Flow<List<*>>) :
    Flow<WorkoutAction.TimeLineLoaded> {
    override suspend fun collect(collector: FlowCollector<WorkoutAction.TimeLineLoaded>) =
        upstream.collect(TimeLineLoadedCollector(collector))
}
