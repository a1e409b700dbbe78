/*
 * Cold Boolean flow: each collect collects the source and emits true for each empty list and false
 * for each non-empty one.
 */
package com.dalralix.gumyocho.content.interactors

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EmptyCheckFlow(
    private val source: Flow<List<*>>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(EmptyCheckCollector(downstream = collector))
    }
}
