package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

/**
 * Images are composables that take the caller's Modifier and ContentScale; groupedImages stays
 * empty unless some are given.
 */
data class WorkoutTimelineEvent(
    val timeStamp: String, // Time of the exercise (formatted as string)
    val image: @Composable (Modifier, ContentScale) -> Unit, // Main image for the exercise
    val title: String, // Title/name of the event
    val info: String, // Additional info
    val groupedImages: List<@Composable (Modifier, ContentScale) -> Unit> = emptyList() // Optional grouped images for the exercise
)
