/*
 * Describes one titled metric value with an optional unit, a color, an edit-mode flag and a click
 * handler.
 */
package com.dalralix.uitheme

import androidx.compose.ui.graphics.Color

data class WorkoutMetric(
    val title: String,
    val value: String,
    val unit: String? = null,
    val color: Color,
    val editModeEnabled: Boolean = false,
    val onClick: () -> Unit = {}
)
