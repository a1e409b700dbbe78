/*
 * A screen section with description text plus banner and logo composables, each drawn with a
 * caller-given Modifier and ContentScale.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class HeaderSection(
    val banner: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit,
    val brandLogo: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit,
    val description: String
) : ScreenSection()
