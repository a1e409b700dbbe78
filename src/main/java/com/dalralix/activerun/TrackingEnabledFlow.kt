/*
 * Adapts a Boolean flow into IsTrackingEnabled actions by collecting the source through a
 * TrackingEnabledCollector that wraps the downstream collector.
 */
package com.dalralix.activerun

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class TrackingEnabledFlow(
    val flow: Flow<Boolean>,
): Flow<ActiveRunAction.IsTrackingEnabled> {
    override suspend fun collect(collector: FlowCollector<ActiveRunAction.IsTrackingEnabled>) {
        flow.collect(
            collector = TrackingEnabledCollector(
                collector = collector,
            )
        )
    }

}
