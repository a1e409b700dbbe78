/*
 * Narrows the run engine's state stream to its metrics by collecting the upstream flow through a
 * collector that passes on only the metrics of each state.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.units.Metrics
import com.dalralix.gumyocho.runengine.GumyochoEngineState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MetricsFlow(private val upstream: Flow<GumyochoEngineState>) : Flow<Metrics> {
    override suspend fun collect(collector: FlowCollector<Metrics>) {
        upstream.collect(MetricsFlowCollector<Any?>(collector))
    }
}
