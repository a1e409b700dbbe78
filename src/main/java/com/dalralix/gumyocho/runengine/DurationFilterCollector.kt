/*
 * Forwards an engine state to the wrapped collector only when its duration is at least
 * defaultQueueUpdateInterval past the last queued-events trigger check.
 */
package com.dalralix.gumyocho.runengine

import kotlinx.coroutines.flow.FlowCollector

internal class DurationFilterCollector<T>(private val collector: FlowCollector<T>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as GumyochoEngineState

        // Only update the queue periodically
        if(value.metrics.duration - value.lastQueuedEventsTriggerCheckDuration >= defaultQueueUpdateInterval) {
            // For example, a duration of 10, a last check at 4 and an interval of 5 give 6 ≥ 5, so
            // the state is forwarded.
            collector.emit(value)
        }
    }
}
