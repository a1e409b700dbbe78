/*
 * Turns each emitted list of carousel items into a Carousel titled from the screen node, asking
 * the client for view-all text sized by the item count.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsNodes
import kotlinx.coroutines.flow.FlowCollector

internal class GetCarouselMapCollector(
    private val collector: FlowCollector<Carousel>,
    private val client: ScreenClient,
    private val reference: LinkReference,
    private val nodes: NcsNodes
) : FlowCollector<List<CarouselItem>> {
    override suspend fun emit(value: List<CarouselItem>) {
        // The same text fills both viewAllText and viewAllAccessibility below; an empty list
        // passes a size of 0.
        val text = client.getViewAllText(reference.text, value.size)
        collector.emit(
            Carousel(
                title = nodes.screen.title.default.orEmpty(),
                description = nodes.screen.caption?.default,
                items = value,
                reference = reference,
                viewAllText = text,
                viewAllAccessibility = text,
            )
        )
    }
}
