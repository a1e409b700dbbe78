/*
 * Merges several optional event flows into one sorted list. Through combine, a list appears only
 * once every source has emitted, and again whenever any source emits.
 */
package com.dalralix.workout

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import timber.log.Timber

class TimelineCombineFlow(private vararg val flows: Flow<WorkoutEvent?>) : Flow<List<WorkoutEvent>> {
    override suspend fun collect(collector: FlowCollector<List<WorkoutEvent>>) {
        combine(*flows) {
            Timber.d("Test events: $it")
            it
                .filterNotNull()
                .sortedWith(compareBy({ event -> event.startTime.time}, {event -> event.endTime.time}, {event-> event.eventType.ordinal}))
        }.collect(collector)
    }

}
