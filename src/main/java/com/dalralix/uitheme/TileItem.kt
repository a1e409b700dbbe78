/*
 * Holds one tile: a nullable id and description, plus a composable that draws its image.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class TileItem(
    val id: String?,
    val description: String?,
    val image: @Composable (Modifier, ContentScale) -> Unit
)
