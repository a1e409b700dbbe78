/*
 * A collectible with an id, title and description, and an icon composable that the caller draws
 * with its own modifier and content scale.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class WorkoutCollectible(
    val id: String,
    val icon: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit,
    val title: String,
    val description: String
)
