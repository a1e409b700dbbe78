/*
 * Exposes a source flow of engine states as a flow of statuses; each collect call collects the
 * source through ActiveRunEngineStatusCollector wrapped around the caller's collector.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.runengine.GumyochoEngineStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveRunEngineStatusFlow<T>(
    private val source: Flow<T>,
) : Flow<GumyochoEngineStatus> {

    override suspend fun collect(collector: FlowCollector<GumyochoEngineStatus>) {

        source.collect(ActiveRunEngineStatusCollector(collector))
    }
}
