package com.dalralix.uitheme

/**
 * Carries text, but passes an empty image and no background colour to the base.
 */
data class EmptyCarouselDataItem(
    override val id: String,
    val text: String,
    val borderedCarouselItemType: BorderedCarouselItemType? = null
) : CarouselDataItem(
    id = id,
    imageView = { _, _ -> },
    backgroundColor = null
)
