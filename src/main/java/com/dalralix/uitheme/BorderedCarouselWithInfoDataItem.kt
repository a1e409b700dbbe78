/*
 * Pairs a bordered carousel entry with a list of background image composables and two optional
 * integer counts.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class BorderedCarouselWithInfoDataItem(
    val carouselItem: BorderedCarouselDataItem,
    val backgroundImageList: List<@Composable (Modifier, ContentScale) -> Unit>,
    val materials: Int?,
    val supplies: Int?,
)
