/*
 * Merges the latest list from each carousel flow into one list ordered by sortKey, highest first.
 * The stable sort keeps flow order for ties, so [[a:3, b:1], [c:2]] becomes [a, c, b].
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

internal class ScreenClientCarouselCombineTransform {
    suspend operator fun invoke(
        collector: FlowCollector<List<CarouselItem>>,
        lists: Array<List<CarouselItem>>,
    ) {
        collector.emit(
            lists.toList()
                .flatten()
                .sortedByDescending { it.sortKey },
        )
    }
}
