/*
 * Sends a single null into a nullable carousel flow, then returns.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Carousel?>.emitNullCarousel2() {
    emit(null)
}
