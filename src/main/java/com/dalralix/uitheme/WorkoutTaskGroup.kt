/*
 * Collects task items under an optional title with one shared background color.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class WorkoutTaskGroup(
        val title: String? = null,
        val taskItems: List<WorkoutTaskDataItem>,
        val backgroundColor: Color
)
