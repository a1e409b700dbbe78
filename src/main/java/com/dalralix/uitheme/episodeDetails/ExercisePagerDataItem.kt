/*
 * Carries an exercise page's id, title, description and an image composable that takes its
 * Modifier and ContentScale from the caller.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class ExercisePagerDataItem(
    val id: String,
    val imageView: @Composable (Modifier, ContentScale) -> Unit,
    val title: String,
    val description: String
)
