/*
 * Maps optional NcsNodes to the carousel items for one section, with the tile style and link fixed
 * at construction. It is called with a collector and nodes and emits every resulting list into
 * that collector.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsNodes
import com.dalralix.gumyocho.models.content.ScreenSection
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal class ScreenClientCarouselFlatMap(
    private val client: ScreenClient,
    private val style: ScreenSection.Carousel.TileStyle,
    private val link: ScreenSection.Carousel.Link,
) {
    /**
     * With nodes present, every list from client.getCarousel is forwarded until that flow
     * completes. With null nodes, a single empty list is emitted so the collector still receives a
     * value.
     */
    suspend operator fun invoke(collector: FlowCollector<List<CarouselItem>>, nodes: NcsNodes?) =
        collector.emitAll(
            nodes
                ?.let { ncsNodes ->
                    client.getCarousel(
                        nodes = ncsNodes,
                        style = style,
                        link = link,
                    )
                } ?: flow { emit(listOf<CarouselItem>()) },
        )
}
