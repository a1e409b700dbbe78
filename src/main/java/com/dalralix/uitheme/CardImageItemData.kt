package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

/**
 * Data class for card image items
 */
data class CardImageItemData(
    val id: String,
    val title: String?,
    val color: Color,
    val imageView: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit,
    val text: String,
    val description: String,
    val onClick: ((String) -> Unit)?
)
