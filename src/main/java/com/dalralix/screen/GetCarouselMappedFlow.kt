/*
 * Adapts a flow of item lists into a flow of Carousel values, collecting upstream through a new
 * GetCarouselMapCollector on each collect call.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsNodes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GetCarouselMappedFlow(
    private val flow: Flow<List<CarouselItem>>,
    private val client: ScreenClient,
    private val reference: LinkReference,
    private val nodes: NcsNodes
) : Flow<Carousel> {
    override suspend fun collect(collector: FlowCollector<Carousel>) {
        flow.collect(GetCarouselMapCollector(collector, client, reference, nodes))
    }
}
