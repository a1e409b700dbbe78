/*
 * Carousel entry with no border that passes its id, image composable and background colour up to
 * the CarouselDataItem base.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

/**
 * The background colour defaults to transparent and may also be set to null.
 */
data class BorderlessCarouselDataItem(
    override val id: String,
    override val imageView: @Composable (Modifier, ContentScale) -> Unit,
    override val backgroundColor: Color? = Color.Transparent
) : CarouselDataItem(
    id = id,
    backgroundColor = backgroundColor,
    imageView = imageView
)
