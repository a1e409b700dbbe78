package com.dalralix.uitheme

/**
 * Carries text, but passes empty content and a null size to the base.
 */
data class EmptyCarouselDataItem(
    override val id: String,
    val text: String,
    val borderedCarouselItemType: BorderedCarouselItemType? = null
) : CarouselDataItem(
    id = id,
    content = {},
    size = null
)
