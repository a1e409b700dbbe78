/*
 * Wraps a Boolean flow so that collecting it yields carousel item lists mapped by
 * GetCarouselItemsMapCollector.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsNodes
import com.dalralix.gumyocho.models.content.ScreenSection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

internal class GetCarouselItemsMappedFlow(
    private val flow: Flow<Boolean>,
    private val bigTileNode: NcsNodes.BigTileNode,
    private val style: ScreenSection.Carousel.TileStyle,
    private val startDate: Instant
) : Flow<List<CarouselItem>> {
    /**
     * Nothing runs upstream until collect is called, and each call starts its own upstream
     * collection with a new mapping collector.
     */
    override suspend fun collect(collector: FlowCollector<List<CarouselItem>>) {
        flow.collect(GetCarouselItemsMapCollector(collector, bigTileNode, style, startDate))
    }
}
