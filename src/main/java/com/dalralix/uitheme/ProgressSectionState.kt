/*
 * Bundles a progress section's content: composable banner and optional logo slots, plus a title
 * item and a list of items.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class ProgressSectionState(
    val banner   : @Composable (Modifier, ContentScale) -> Unit,
    val brandLogo: (@Composable (Modifier, ContentScale) -> Unit)?,
    val title    : ProgressSectionItemState,
    val items    : List<ProgressSectionItemState>,
)
