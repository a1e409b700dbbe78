/*
 * Adapts an action collector to take Booleans, forwarding each value as SyncingStatusChanged in
 * the caller's coroutine.
 */
package com.dalralix.statistics

import kotlinx.coroutines.flow.FlowCollector

class SyncingStatusMappingCollector(
    private val downstream: FlowCollector<StatisticsAction.SyncingStatusChanged>,
) : FlowCollector<Boolean> {
    /**
     * Suspends until the downstream collector has handled the action.
     */
    override suspend fun emit(value: Boolean) {
        downstream.emit(
            StatisticsAction.SyncingStatusChanged(
                isSyncing = value,
            ),
        )
    }
}
