/*
 * Merges several carousel item flows into one sorted list by calling kotlinx.coroutines'
 * combineInternal directly, which the file-level suppression makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalralix.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

internal class ScreenClientCarouselCombineFlow(
    private val flowArray: Array<Flow<List<CarouselItem>>>,
) : Flow<List<CarouselItem>> {
    override suspend fun collect(collector: FlowCollector<List<CarouselItem>>) {
        // Nothing is emitted until every source flow has produced a list, and after that any
        // source update re-runs the transform over all latest lists.
        val transform = ScreenClientCarouselCombineTransform()
        combineInternal(
            collector,
            flowArray,
            ScreenClientCarouselCombineArrays(flowArray),
            { lists -> transform(this, lists) },
        )
    }
}
