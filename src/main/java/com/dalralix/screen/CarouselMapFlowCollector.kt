/*
 * Maps each upstream value to a carousel by calling client.getCarousel with the stored style and
 * link. A null value maps to null, and the client is not called for it.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsCollection
import com.dalralix.gumyocho.models.content.ScreenSection

import kotlinx.coroutines.flow.FlowCollector

internal class CarouselMapFlowCollector<T>(
    private val collector: FlowCollector<Carousel?>,
    private val client: ScreenClient,
    private val style: ScreenSection.Carousel.TileStyle,
    private val link: ScreenSection.Carousel.Link
): FlowCollector<T?> {

    override suspend fun emit(value: T?) {
        // The cast accepts null, but a non-null value that is not an NcsCollection throws
        // ClassCastException here.
        collector.emit((value as NcsCollection?)?.let {
            client.getCarousel(it, style, link)
        })
    }
}
