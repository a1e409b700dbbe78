/*
 * Bundles the texts, item list, banner slot and callbacks one screen is drawn from; the banner
 * composable takes its modifier and content scale from the caller.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class NewAdventuresViewState(
    val banner: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit,
    val title: String,
    val caption: String,
    val list: List<NewAdventuresItem>,
    val onClick: (id: String) -> Unit,
    val onBackArrowClicked: () -> Unit
)
