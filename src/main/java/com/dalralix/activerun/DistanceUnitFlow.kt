/*
 * Turns a stream of interface settings into a stream of distance units by collecting the upstream
 * flow through a collector that passes on each value's unit.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.units.DistanceUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DistanceUnitFlow(private val upstream: Flow<GycInterfaceSettings>) : Flow<DistanceUnit> {
    override suspend fun collect(collector: FlowCollector<DistanceUnit>) {
        upstream.collect(DistanceUnitFlowCollector<Any?>(collector))
    }
}
