/*
 * Flow of engine states that routes the upstream through DurationFilterCollector on each collect,
 * so only interval-spaced states reach the caller.
 */
package com.dalralix.gumyocho.runengine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DurationFilterFlow(private val flow: Flow<GumyochoEngineState>): Flow<GumyochoEngineState> {
    override suspend fun collect(collector: FlowCollector<GumyochoEngineState>) {
        flow.collect(DurationFilterCollector(collector))
    }
}
