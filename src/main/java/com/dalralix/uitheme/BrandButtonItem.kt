/*
 * Pairs a brand button id with a composable that draws its image using a given modifier and scale.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class BrandButtonItem(
    val id: String,
    val image: @Composable (Modifier, ContentScale) -> Unit
)
