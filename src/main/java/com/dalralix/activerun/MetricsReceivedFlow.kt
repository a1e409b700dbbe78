/*
 * Retypes an untyped metrics flow as MetricsReceived actions by collecting it through a new
 * MetricsReceivedCollector each time.
 */
package com.dalralix.activerun

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MetricsReceivedFlow(val that: Flow<*>) : Flow<ActiveRunAction.MetricsReceived> {

    override suspend fun collect(collector: FlowCollector<ActiveRunAction.MetricsReceived>) {
        that.collect(MetricsReceivedCollector(collector))
    }
}
