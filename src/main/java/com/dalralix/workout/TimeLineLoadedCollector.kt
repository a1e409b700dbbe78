/*
 * Wraps each list in a WorkoutAction.TimeLineLoaded and emits it downstream, leaving element types
 * unchecked.
 */
package com.dalralix.workout

import kotlinx.coroutines.flow.FlowCollector

class TimeLineLoadedCollector(
    private val downstream: FlowCollector<WorkoutAction.TimeLineLoaded>
) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) =
        downstream.emit(WorkoutAction.TimeLineLoaded(value))
}
