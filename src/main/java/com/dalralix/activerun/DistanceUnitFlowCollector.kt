/*
 * Passes the distance unit of each settings value it receives to the downstream collector, giving
 * one emission per upstream value with no filtering.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.units.DistanceUnit
import kotlinx.coroutines.flow.FlowCollector

class DistanceUnitFlowCollector<T>(private val downstream: FlowCollector<DistanceUnit>) : FlowCollector<GycInterfaceSettings> {
    override suspend fun emit(value: GycInterfaceSettings) {
        downstream.emit(value.distanceUnit)
    }
}
