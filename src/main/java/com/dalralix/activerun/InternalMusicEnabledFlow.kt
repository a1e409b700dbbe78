/*
 * Turns a stream of music settings into a boolean stream by collecting the upstream flow through a
 * collector that reduces each value to one flag.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.playerdata.GycMusicSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InternalMusicEnabledFlow(private val upstream: Flow<GycMusicSettings>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(InternalMusicEnabledFlowCollector<Any?>(collector))
    }
}
