/*
 * Combines several optional screen-item flows into one list flow, keeping their order.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class ScreenSectionsCombineFlow(
    private val flowArray: Array<Flow<ScreenItem?>>,
) : Flow<List<ScreenItem>> {
    override suspend fun collect(collector: FlowCollector<List<ScreenItem>>) {
        // combine waits until every flow has emitted once, and null items are dropped from each
        // list.
        combine(*flowArray) { it.filterNotNull() }.collect(collector)
    }
}
