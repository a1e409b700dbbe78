/*
 * Pairs a composable icon, drawn with a given modifier and scale, with an integer count.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class TrophyCurrency(
    val icon: @Composable (Modifier, ContentScale) -> Unit,
    val number: Int
)
