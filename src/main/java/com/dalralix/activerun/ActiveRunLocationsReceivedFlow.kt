/*
 * Turns a source flow of location lists into LocationsReceived actions by collecting the source
 * through ActiveRunLocationsReceivedCollector wrapped around the caller's collector.
 */
package com.dalralix.activerun

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveRunLocationsReceivedFlow<T>(
    private val source: Flow<T>,
) : Flow<ActiveRunAction.LocationsReceived> {

    override suspend fun collect(collector: FlowCollector<ActiveRunAction.LocationsReceived>) {

        source.collect(ActiveRunLocationsReceivedCollector(collector))
    }
}
