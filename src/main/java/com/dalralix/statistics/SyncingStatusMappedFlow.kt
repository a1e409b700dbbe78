/*
 * Turns a Boolean flow into a flow of SyncingStatusChanged actions by wrapping the downstream
 * collector, with no buffering.
 */
package com.dalralix.statistics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SyncingStatusMappedFlow(
    private val upstream: Flow<Boolean>,
) : Flow<StatisticsAction.SyncingStatusChanged> {
    override suspend fun collect(collector: FlowCollector<StatisticsAction.SyncingStatusChanged>) {
        // Each collect call starts its own upstream collection through a new wrapper.
        upstream.collect(SyncingStatusMappingCollector(collector))
    }
}
