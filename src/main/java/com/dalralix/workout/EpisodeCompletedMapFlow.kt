/*
 * Turns a flow of nullable mission progress records into a Boolean flow; every collect call
 * re-collects the source through a fresh EpisodeCompletedMapCollector.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeCompletedMapFlow(private val source: Flow<GycMissionProgressRecord?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(EpisodeCompletedMapCollector(collector))
    }
}
