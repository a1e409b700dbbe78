/*
 * Emits the metrics of each engine state downstream; equal metrics from consecutive states are
 * still emitted, because nothing here compares values.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.units.Metrics
import com.dalralix.gumyocho.runengine.GumyochoEngineState
import kotlinx.coroutines.flow.FlowCollector

class MetricsFlowCollector<T>(private val downstream: FlowCollector<Metrics>) : FlowCollector<GumyochoEngineState> {
    override suspend fun emit(value: GumyochoEngineState) {
        downstream.emit(value.metrics)
    }
}
