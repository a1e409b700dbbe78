/*
 * Wraps a downstream collector and forwards an engine state only when it meets the start
 * conditions, dropping every other state; GumyochoEngineStartFilterFlow installs one around each
 * collection.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.runengine.tracking.TrackingStatus
import kotlinx.coroutines.flow.FlowCollector

internal class GumyochoEngineStartFilterCollector(
    private val collector: FlowCollector<GumyochoEngineState>
) : FlowCollector<GumyochoEngineState> {
    // Passes on only states with queued episodes and warmed-up tracking
    override suspend fun emit(value: GumyochoEngineState) {
        if (
            value.queuedEpisodes.isNotEmpty() &&
            value.trackingStatus == TrackingStatus.WarmedUp
        ) {
            collector.emit(value)
        }
    }
}
