package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

// Completes without emitting anything.
internal suspend fun FlowCollector<Carousel>.emitNothingCarousel() {
}
