/*
 * Holds one carousel entry: name, time and details as plain strings, plus a color.
 */
package com.dalralix.uitheme

import androidx.compose.ui.graphics.Color

data class PersonalBestCarouselItem(
    val name: String,
    val time: String,
    val details: String,
    val color: Color
)
