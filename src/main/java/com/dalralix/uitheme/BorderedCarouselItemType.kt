/*
 * Fixed sizes for bordered items: SQUARE 120dp, RECTANGLE 240dp.
 */
package com.dalralix.uitheme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class BorderedCarouselItemType(
    val size: Dp
) {
    SQUARE(size = 120.dp),
    RECTANGLE(size = 240.dp)
}
