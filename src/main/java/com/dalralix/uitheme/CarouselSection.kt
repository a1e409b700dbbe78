package com.dalralix.uitheme

/**
 * A carousel screen section. Every header and view-all field may be null.
 */
data class CarouselSection(
    val title: String?,
    val description: String?,
    val carouselItems: List<CarouselDataItem>,
    val viewAllButtonId: String?,
    val viewAllButtonText: String?,
): ScreenSection()
