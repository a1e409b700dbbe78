/*
 * Adapts a flow of command batches into a flow of ActiveRunAction by wrapping the downstream
 * collector in ActiveRunActionCollector, which reads the shared state on each batch to decide
 * chase filtering.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.runengine.gameDriver.GameCommand
import com.dalralix.kmmposable.Mutable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect subscribes to the upstream flow again and maps every command list to one
 * ActiveRunAction.
 */
internal class ActiveRunActionFlow(
    val flow: Flow<List<GameCommand>>,
    val activeRunClient: ActiveRunClient,
    val state: Mutable<ActiveRunState>,
    val reducer: ActiveRunReducer,
) : Flow<ActiveRunAction> {
    override suspend fun collect(collector: FlowCollector<ActiveRunAction>) {
        // A new collector is built per collect, but the client, state and reducer are shared by
        // every collection.
        flow.collect(
            collector = ActiveRunActionCollector(
                collector = collector,
                activeRunClient = activeRunClient,
                state = state,
                reducer = reducer,
            )
        )
    }
}
