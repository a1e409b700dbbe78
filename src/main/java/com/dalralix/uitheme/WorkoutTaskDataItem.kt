/*
 * Holds the display data for one task: a duration value and measure on a colored background, an
 * icon, and description text.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

/**
 * The icon is a composable that takes the modifier and content scale, and moreInfoClick may be
 * null.
 */
@Immutable
data class WorkoutTaskDataItem(
        val durationBackgroundColor: Color,
        val durationValue: String,
        val durationMeasure: String,

        val icon: @Composable (Modifier, ContentScale) -> Unit,

        val taskDescription: String,
        val moreInfoClick: (() -> Unit)?
)
