/*
 * Holds the content NewsView displays; banner, if present, is a composable given the modifier and
 * scaling to use.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class NewsViewState(
    val banner: @Composable ((Modifier, ContentScale) -> Unit)?,
    val title: String,
    val subtitle: String,
    val body: String
)
