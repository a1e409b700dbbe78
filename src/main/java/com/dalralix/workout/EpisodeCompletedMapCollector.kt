/*
 * Maps each mission progress record to whether it has ever been completed, emitting exactly one
 * Boolean downstream per incoming value.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord
import kotlinx.coroutines.flow.FlowCollector

class EpisodeCompletedMapCollector<T : GycMissionProgressRecord?>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A null record counts as never completed and emits false.
        val isCompleted = value?.hasEverCompleted ?: false
        downstream.emit(isCompleted)
    }
}
