/*
 * Lets a plain Boolean flow feed a collector that expects IsTrackingEnabled actions.
 */
package com.dalralix.activerun

import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps every Boolean one-to-one, with no deduplication.
 */
internal class TrackingEnabledCollector(
    val collector: FlowCollector<ActiveRunAction.IsTrackingEnabled>,
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Upstream waits while this emit suspends downstream.
        collector.emit(
            ActiveRunAction.IsTrackingEnabled(
                isTrackingEnabled = value
            )
        )
    }

}
