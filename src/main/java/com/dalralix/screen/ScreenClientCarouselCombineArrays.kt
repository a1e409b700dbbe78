/*
 * Array factory for the carousel combine: it creates one null slot per source flow, which the
 * combine later fills with that flow's latest list.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.Flow

internal class ScreenClientCarouselCombineArrays(
    private val flowArray: Array<Flow<List<CarouselItem>>>,
) : () -> Array<List<CarouselItem>?> {
    override fun invoke(): Array<List<CarouselItem>?> {
        return arrayOfNulls(flowArray.size)
    }
}
