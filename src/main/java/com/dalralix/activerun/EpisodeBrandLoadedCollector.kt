/*
 * Turns each upstream value into an EpisodeBrandLoaded action for the downstream collector.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.content.NcsBrand
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each collected [NcsBrand] into an [ActiveRunAction.EpisodeBrandLoaded] action.
 */
class EpisodeBrandLoadedCollector<T>(
    private val downstream: FlowCollector<ActiveRunAction.EpisodeBrandLoaded>
) : FlowCollector<T> {

    /**
     * The hard cast makes any value that is not an NcsBrand end collection with an exception
     * rather than be skipped.
     */
    override suspend fun emit(value: T) {
        downstream.emit(
            ActiveRunAction.EpisodeBrandLoaded(
                brand = value as NcsBrand
            )
        )
    }

}
