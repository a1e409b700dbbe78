/*
 * Regroups each event list from the source flow through TimelineGroupCollector, emitting one
 * grouped list per upstream list.
 */
package com.dalralix.workout

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TimelineGroupFlow(private val flow: Flow<List<WorkoutEvent>>) : Flow<List<GroupedTimelineEvents>> {
    override suspend fun collect(collector: FlowCollector<List<GroupedTimelineEvents>>) {
        flow.collect(TimelineGroupCollector(collector))
    }
}
