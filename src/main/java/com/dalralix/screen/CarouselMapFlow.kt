/*
 * Turns a flow of nullable collections into a flow of nullable carousels. Each carousel is built
 * through the client, using the same tile style and link for every element.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsCollection
import com.dalralix.gumyocho.models.content.ScreenSection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CarouselMapFlow(
    private val flow: Flow<NcsCollection?>,
    private val client: ScreenClient,
    private val style: ScreenSection.Carousel.TileStyle,
    private val link: ScreenSection.Carousel.Link
): Flow<Carousel?> {

    override suspend fun collect(collector: FlowCollector<Carousel?>) {
        // The upstream flow is collected anew for each downstream collector.
        flow.collect(CarouselMapFlowCollector(collector, client, style, link))
    }
}
