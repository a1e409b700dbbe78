/*
 * Wraps a composable that draws an item's content with a modifier given by the caller.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

data class ExpandableItem(
    val content: @Composable (modifier: Modifier) -> Unit
)
