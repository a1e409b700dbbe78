package com.dalralix.activerun

import com.dalralix.gumyocho.runengine.GumyochoEngineState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each GumyochoEngineState to a (completed, total) clip progress pair, defaulting to 0.
 */
class ClipProgressCollector(
    internal val downstream: FlowCollector<Pair<Int, Int>>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A value that is null or not a GumyochoEngineState throws here and ends the collection.
        val state = value as GumyochoEngineState
        // Absent progress gives (0, 0), the same pair as zero of zero.
        val pair = Pair(
            state.episodeClipProgress?.completed ?: 0,
            state.episodeClipProgress?.total ?: 0
        )
        downstream.emit(pair)
    }
}
