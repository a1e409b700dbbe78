/*
 * Wraps each location list in a LocationsReceived action and emits it downstream, one action per
 * list.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.units.GycLocation
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveRunLocationsReceivedCollector<T>(
    private val downstream: FlowCollector<ActiveRunAction.LocationsReceived>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {

        // Only List is checked at runtime, because the element type is erased.
        val locations = value as List<GycLocation>

        val action = ActiveRunAction.LocationsReceived(locations)

        downstream.emit(action)
    }
}
