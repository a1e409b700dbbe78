/*
 * Holds one list row as data: an id, a caller-drawn image and its shape, styled and coloured text,
 * and a click handler that receives a String.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle

data class ListDataItem(
    val id: String,
    val imageView: @Composable (Modifier, ContentScale) -> Unit,
    val text: String,
    val textStyle: @Composable () -> TextStyle,
    val textColor: Color,
    val imageShape: ImageShape,
    val onClick: (String) -> Unit
)
