package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

/**
 * Class representing a carousel item
 */
open class CarouselDataItem(
    open val id: String,
    open val imageView: @Composable (Modifier, ContentScale) -> Unit,
    open val backgroundColor: Color?
)
