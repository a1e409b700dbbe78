/*
 * Wraps a downstream collector and forwards only engine states whose tracking status is Ended,
 * silently dropping every other state.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.runengine.tracking.TrackingStatus
import kotlinx.coroutines.flow.FlowCollector

internal class EndedTrackingStateCollector(
    private val collector: FlowCollector<GumyochoEngineState>,
) : FlowCollector<GumyochoEngineState> {
    override suspend fun emit(value: GumyochoEngineState) {
        if (value.trackingStatus == TrackingStatus.Ended) collector.emit(value)
    }
}
