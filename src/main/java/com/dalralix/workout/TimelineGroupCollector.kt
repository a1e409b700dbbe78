/*
 * Groups a sorted event list into timeline groups, folding each run of consecutive supply events
 * into one group while every other event gets its own group.
 */
package com.dalralix.workout

import kotlinx.coroutines.flow.FlowCollector

class TimelineGroupCollector(
    private val collector: FlowCollector<List<GroupedTimelineEvents>>
) : FlowCollector<List<WorkoutEvent>> {
    override suspend fun emit(value: List<WorkoutEvent>) {
        var list = mutableListOf<GroupedTimelineEvents>()
        value.forEach {
            // The copy still holds the same group objects, so the append below mutates the group
            // kept in the result.
            list = list.toMutableList()
            // Consecutive supply events are merged into the preceding group
            if (list.lastOrNull()?.firstEvent?.eventType == it.eventType && it.eventType==EventTypePrioritized.SUPPLY) {
                (list.lastOrNull()!!.list as MutableList).add(it)
            } else {
                // The event becomes firstEvent with an empty list, so three consecutive supplies
                // give one group with two events in its list.
                list.add(GroupedTimelineEvents(it, mutableListOf()))
            }
        }
        collector.emit(list)
    }
}
