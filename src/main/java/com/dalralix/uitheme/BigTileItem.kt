package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

/**
 * Represents a single big tile.
 *
 * This data class encapsulates all the necessary information for one tile,
 * including its image, title, lock status, and click action.
 *
 * @param image A composable lambda function that takes a [Modifier] and [ContentScale]
 * and is responsible for rendering the tile's image or thumbnail.
 * @param title The main text label of the tile.
 * @param locked A boolean flag indicating if the tile is locked.
 * @param onClickItem A lambda function to be invoked when the tile is clicked.
 */
data class BigTileItem (
    val image: @Composable (Modifier, ContentScale) -> Unit,
    val title: String,
    val locked: Boolean,
    val onClickItem: () -> Unit,
)
