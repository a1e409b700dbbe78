/*
 * Filters an engine state flow for start readiness by collecting the source through a
 * GumyochoEngineStartFilterCollector wrapped around each downstream collector.
 */
package com.dalralix.gumyocho.runengine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GumyochoEngineStartFilterFlow(
    private val flow: Flow<GumyochoEngineState>
) : Flow<GumyochoEngineState> {
    override suspend fun collect(collector: FlowCollector<GumyochoEngineState>) {
        flow.collect(
            collector = GumyochoEngineStartFilterCollector(collector)
        )
    }
}
