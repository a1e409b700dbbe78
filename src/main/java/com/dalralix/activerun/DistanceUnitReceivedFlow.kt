/*
 * Turns a stream of distance units into DistanceUnitReceived actions; the upstream flow is
 * collected only when this flow is collected, and each value is wrapped on arrival.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.units.DistanceUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DistanceUnitReceivedFlow(private val upstream: Flow<DistanceUnit>) : Flow<ActiveRunAction.DistanceUnitReceived> {
    override suspend fun collect(collector: FlowCollector<ActiveRunAction.DistanceUnitReceived>) {
        upstream.collect(DistanceUnitReceivedFlowCollector<Any?>(collector))
    }
}
