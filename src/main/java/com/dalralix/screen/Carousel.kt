/*
 * Describes a titled carousel screen item; its description, parent link and both button texts may
 * be null.
 */
package com.dalralix.screen

internal data class Carousel(
    val title: String,
    val description: String?,
    val carouselItems: List<CarouselItem>,
    val parentRef: LinkReference?,
    val viewAllButtonText: String?,
    val extraCarouselItemText: String?,
) : ScreenItem()
