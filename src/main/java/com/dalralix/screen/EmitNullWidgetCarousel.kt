/*
 * Emits a single null into the widget-carousel collector.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<WidgetCarousel?>.emitNullWidgetCarousel() { emit(null) }
