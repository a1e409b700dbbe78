/*
 * Emits null as the only carousel value before completing.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Carousel?>.emitNullCarousel8() {
    emit(null)
}
