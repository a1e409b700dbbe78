/*
 * Emits a null Carousel, the same value an empty list produces in NewAdventuresCarouselCollector.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Carousel?>.emitNullCarousel() {
    emit(null)
}
