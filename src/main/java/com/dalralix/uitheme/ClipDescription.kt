/*
 * Holds a clip's title and description, an optional exercise description that defaults to null,
 * and a composable icon slot.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class ClipDescription(
    val title: String,
    val description: String,
    val exerciseDescription: ExerciseDescription? = null,
    val iconPlaying: @Composable (modifier: Modifier, alignment: ContentScale) -> Unit,
)
