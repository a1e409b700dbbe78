/*
 * Combines several flows into a flow of WidgetCarousel, emitting again whenever any source emits
 * once all have a value. The file-level suppression is what allows calling combineInternal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalralix.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class CarouselCombineFlow(
    private val flows: Array<out Flow<Any>>
) : Flow<WidgetCarousel> {

    override suspend fun collect(
        collector: FlowCollector<WidgetCarousel>
    ) {
        // Each combination gets a fresh array of flows.size slots, ordered like flows.
        collector.combineInternal(
            flows,
            { arrayOfNulls<Any>(flows.size) }
        ) { args: Array<out Any> ->
            emit(args.carouselTransform())
        }
    }
}
