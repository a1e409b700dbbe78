/*
 * Maps each upstream Boolean to a one-item CarouselItem list built from the held big tile node,
 * style and start date; true gives an unlocked item and false a locked one.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsNodes
import com.dalralix.gumyocho.models.content.ScreenSection
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

internal class GetCarouselItemsMapCollector(
    private val collector: FlowCollector<List<CarouselItem>>,
    private val bigTileNode: NcsNodes.BigTileNode,
    private val style: ScreenSection.Carousel.TileStyle,
    private val startDate: Instant
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A fresh list is emitted for every value, with a null default label becoming an empty
        // string and no expiry text.
        collector.emit(
            listOf(
                CarouselItem(
                    ref = bigTileNode.ref,
                    text = bigTileNode.label.default.orEmpty(),
                    artwork = bigTileNode.artwork,
                    expiresOnFormatted = null,
                    locked = !value,
                    style = style,
                    sortingDate = startDate,
                )
            )
        )
    }
}
