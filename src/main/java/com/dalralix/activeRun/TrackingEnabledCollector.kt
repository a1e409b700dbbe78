package com.dalralix.activerun

import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps every Boolean one-to-one, with no deduplication.
 */
private class TrackingEnabledCollector(
    val collector: FlowCollector<ActiveRunAction.IsTrackingEnabled>,
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        collector.emit(
            ActiveRunAction.IsTrackingEnabled(
                enabled = value
            )
        )
    }

}
