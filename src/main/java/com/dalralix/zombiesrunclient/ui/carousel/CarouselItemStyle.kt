/*
 * Card shape; it decides the width in bindStyle and whether a subtitle can show.
 */
package com.dalralix.zombiesrunclient.ui.carousel

enum class CarouselItemStyle {
    Square,
    Landscape
}
