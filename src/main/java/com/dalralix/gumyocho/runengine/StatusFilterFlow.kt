/*
 * Flow of engine states that routes the upstream through StatusFilterCollector on each collect, so
 * only Started or Resumed states reach the caller.
 */
package com.dalralix.gumyocho.runengine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StatusFilterFlow(private val flow: Flow<GumyochoEngineState>): Flow<GumyochoEngineState> {
    override suspend fun collect(collector: FlowCollector<GumyochoEngineState>) {
        flow.collect(StatusFilterCollector(collector))
    }
}
