/*
 * Data for one workout row: an id, text, a timestamp kept as a string, two image composables the
 * caller draws with its own modifier and content scale, and a swiped flag.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class WorkoutListItem(
    val workoutId: String,
    val imageView: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit,
    val brandLogo: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit,
    val title: String,
    val description: String,
    val timestamp: String,
    val swiped: Boolean
)
