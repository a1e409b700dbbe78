/*
 * Wraps widget items in a carousel, or emits null when the array is empty.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<WidgetCarousel?>.emitWidgetCarousel(items: Array<WidgetItem?>) {
    val carousel = when {
        // An array of only nulls still gives a carousel with an empty list.
        items.isNotEmpty() -> WidgetCarousel(items.filterNotNull())
        else -> null
    }
    emit(carousel)
}
