package com.dalralix.uitheme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shape of an image, each with its base [size] (ex: SQUARE's size, 59 dp).
 */
enum class ImageShape (val size : Dp) {
    /**
     * HORIZONTAL_RECTANGLE, at 101 dp, is the largest base size.
     */
    SQUARE(59.dp), HORIZONTAL_RECTANGLE(101.dp), VERTICAL_RECTANGLE(35.dp)
}
