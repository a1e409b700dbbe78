package com.dalralix.activerun

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps GumyochoEngineState to a (completed, total) clip progress pair.
 */
class ClipProgressFlow(
    internal val upstream: Flow<Any?>
) : Flow<Pair<Int, Int>> {

    override suspend fun collect(collector: FlowCollector<Pair<Int, Int>>) {
        // Each collect re-collects upstream through a fresh mapping collector, and nothing is
        // cached between collections.
        upstream.collect(ClipProgressCollector(collector))
    }
}
