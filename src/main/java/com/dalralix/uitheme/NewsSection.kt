/*
 * A ScreenSection variant holding an id, texts, and a composable that draws its image.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class NewsSection(
    val id: String,
    val title: String,
    val description: String,
    val image: @Composable (Modifier, ContentScale) -> Unit
) : ScreenSection()
