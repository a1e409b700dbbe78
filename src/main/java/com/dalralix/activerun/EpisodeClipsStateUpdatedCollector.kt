/*
 * Turns each (completed, total) pair from upstream into an EpisodeClipsStateUpdated action, one
 * emit per value.
 */
package com.dalralix.activerun

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each (completed, total) pair to an EpisodeClipsStateUpdated action.
 */
class EpisodeClipsStateUpdatedCollector(
    internal val downstream: FlowCollector<ActiveRunAction.EpisodeClipsStateUpdated>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A value that is not a Pair, or an element that is not a Number, throws
        // ClassCastException and ends the collection.
        val pair = value as Pair<*, *>
        val updated = ActiveRunAction.EpisodeClipsStateUpdated(
            (pair.first as Number).toInt(),
            (pair.second as Number).toInt()
        )
        downstream.emit(updated)
    }
}
