/*
 * Holds an exercise's title and description text, plus a composable that draws its image with a
 * given modifier and content scale.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class ExerciseDescription(
    val title: String,
    val description: String,
    val image: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit
)
