/*
 * Exposes an untyped upstream flow as RunEngineStatusChanged actions: each collect subscribes
 * upstream afresh, passing every value through a collector that wraps the caller's.
 */
package com.dalralix.activerun

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps upstream values to RunEngineStatusChanged actions.
 */
class ActiveRunEngineStatusChangedFlow(
    internal val upstream: Flow<Any?>
) : Flow<ActiveRunAction.RunEngineStatusChanged> {

    override suspend fun collect(collector: FlowCollector<ActiveRunAction.RunEngineStatusChanged>) {
        upstream.collect(ActiveRunReducerReduceTracedLambda0InlinedMap15Collector(collector))
    }
}
