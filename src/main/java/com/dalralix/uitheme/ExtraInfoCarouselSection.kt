/*
 * A screen section that pairs a title with a list of its carousel items.
 */
package com.dalralix.uitheme

data class ExtraInfoCarouselSection(
    val title: String,
    val carouselItems: List<BorderedCarouselWithInfoDataItem>
) : ScreenSection()
