/*
 * Adapts an untyped flow into a flow of CurrentlyPlayingItem by wrapping each collector in a
 * CurrentlyPlayingItemCollector bound to the same action and reducer.
 */
package com.dalralix.activerun

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CurrentlyPlayingItemFlow(
    val that: Flow<*>,
    val action: ActiveRunAction,
    val context: ActiveRunReducer,
) : Flow<ActiveRunAction.CurrentlyPlayingItem> {

    override suspend fun collect(collector: FlowCollector<ActiveRunAction.CurrentlyPlayingItem>) {
        that.collect(CurrentlyPlayingItemCollector(collector, action, context))
    }
}
