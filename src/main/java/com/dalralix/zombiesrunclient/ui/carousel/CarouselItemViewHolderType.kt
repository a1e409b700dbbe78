/*
 * Holder kinds; CarouselAdapter uses their ordinals as view types.
 */
package com.dalralix.zombiesrunclient.ui.carousel

enum class CarouselItemViewHolderType {
    Item,
    Story,
    More
}
