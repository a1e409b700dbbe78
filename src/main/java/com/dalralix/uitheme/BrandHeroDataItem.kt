/*
 * Bundles a brand's name, banner and logo composables, an integer description and a click callback
 * that takes a String.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class BrandHeroDataItem (
    val brandName: String,
    val banner: @Composable (Modifier, ContentScale) -> Unit,
    val logo: @Composable (Modifier, ContentScale) -> Unit,
    val description: Int,
    val onClick: (String) -> Unit
)
