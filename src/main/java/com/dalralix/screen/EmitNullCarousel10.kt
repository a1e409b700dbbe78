/*
 * Emits one null carousel to the collector, then completes.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Carousel?>.emitNullCarousel10() {
    emit(null)
}
