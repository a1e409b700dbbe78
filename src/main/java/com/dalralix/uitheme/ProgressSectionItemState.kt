/*
 * Describes one progress item: an optional icon composable, an Int value with its Int maximum, and
 * a display text.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class ProgressSectionItemState(
    val name: String,
    val icon: @Composable ((Modifier, ContentScale) -> Unit)?,
    val value: Int,
    val text: String,
    val maxValue: Int
)
