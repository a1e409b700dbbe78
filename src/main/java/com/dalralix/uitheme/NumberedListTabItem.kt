/*
 * Groups a tab title and an image-drawing composable with a list that mixes rows and section
 * titles.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class NumberedListTabItem(
    val title: String,
    val imageView: @Composable ((Modifier, ContentScale) -> Unit),
    val numberedList: List<NumberedListDataItemType>
)
