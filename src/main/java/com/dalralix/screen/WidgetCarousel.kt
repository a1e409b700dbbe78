package com.dalralix.screen

/**
 * Represents a carousel of multiple [WidgetItem]
 */
data class WidgetCarousel(
    val widgetItems: List<WidgetItem>
): ScreenItem()
