/*
 * Holds one bordered carousel entry: it hands id, imageView and backgroundColor to
 * CarouselDataItem and adds optional text, a size type and an optional logo slot.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

/**
 * Logo and text may be null, while the background defaults to transparent.
 */
data class BorderedCarouselDataItem(
    override val id: String,
    override val imageView: @Composable ((modifier: Modifier, contentScale: ContentScale) -> Unit),
    override val backgroundColor: Color? = Color.Transparent,
    val text: String?,
    val borderedCarouselItemType: BorderedCarouselItemType,
    val logo: @Composable ((modifier: Modifier, contentScale: ContentScale) -> Unit)? = null
) : CarouselDataItem(id, imageView, backgroundColor)
