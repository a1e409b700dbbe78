/*
 * Holds one ScreenSection as data: an id, a description, nullable counts, a syncing flag, and
 * composable slots for the logo, background and icons, each taking a Modifier and ContentScale.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class HorizontalSection(
    val id: String,
    val description: String,
    val logo: @Composable (Modifier, ContentScale) -> Unit,
    val backgroundImage: @Composable (Modifier, ContentScale) -> Unit,
    val materials: Int?,
    val supplies: Int?,
    val iconList : List< @Composable (Modifier, ContentScale) -> Unit>,
    val isSyncing : Boolean
) : ScreenSection()
