/*
 * Describes one trophy for the cabinet: its id, name, three status flags, a composable that draws
 * its icon, and a click handler that receives the id.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class TrophyCabinetItem(
    val id: String,
    val name: String,
    val purchased: Boolean,
    val available: Boolean,
    val locked: Boolean,
    val icon: @Composable (modifier: Modifier, scale: ContentScale, alignment: Alignment) -> Unit,
    val onClick: (trophyId: String) -> Unit
)
