/*
 * Turns a boolean stream into InternalMusicPlayerStatusChanged actions by collecting the upstream
 * flow with a collector that wraps each value as it arrives.
 */
package com.dalralix.activerun

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InternalMusicPlayerStatusFlow(private val upstream: Flow<Boolean>) : Flow<ActiveRunAction.InternalMusicPlayerStatusChanged> {
    override suspend fun collect(collector: FlowCollector<ActiveRunAction.InternalMusicPlayerStatusChanged>) {
        upstream.collect(InternalMusicPlayerStatusFlowCollector<Any?>(collector))
    }
}
