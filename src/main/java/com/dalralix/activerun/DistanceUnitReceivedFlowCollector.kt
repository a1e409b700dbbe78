/*
 * Wraps each incoming distance unit in a DistanceUnitReceived action and emits it downstream, so
 * the same unit arriving twice yields two actions.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.units.DistanceUnit
import kotlinx.coroutines.flow.FlowCollector

class DistanceUnitReceivedFlowCollector<T>(private val downstream: FlowCollector<ActiveRunAction.DistanceUnitReceived>) : FlowCollector<DistanceUnit> {
    override suspend fun emit(value: DistanceUnit) {
        downstream.emit(ActiveRunAction.DistanceUnitReceived(value))
    }
}
