package com.dalralix.gumyocho.runengine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits only the [GumyochoEngineState]s of [upstream] whose tracking status is
 * [com.dalralix.gumyocho.runengine.tracking.TrackingStatus.Ended].
 */
internal class EndedTrackingStateFlow(
    private val upstream: Flow<GumyochoEngineState>,
) : Flow<GumyochoEngineState> {
    override suspend fun collect(collector: FlowCollector<GumyochoEngineState>) {
        // This flow is cold: each collect starts a fresh collection of upstream, with the
        // downstream collector wrapped in the Ended filter.
        upstream.collect(EndedTrackingStateCollector(collector))
    }
}
