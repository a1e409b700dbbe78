package com.dalralix.gumyocho.runengine

import kotlinx.coroutines.flow.FlowCollector

internal class StatusFilterCollector<T>(private val collector: FlowCollector<T>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException for non-state values; states with any other engine
        // status are dropped.
        value as GumyochoEngineState

        // Only update the queue when the engine is started or resumed
        if(value.engineStatus == GumyochoEngineStatus.Started || value.engineStatus == GumyochoEngineStatus.Resumed) {
            collector.emit(value)
        }
    }
}
