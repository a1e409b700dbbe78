/*
 * Bundles a collection screen's data: a banner composable taking a Modifier and ContentScale,
 * three text fields, items, and a String click callback.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class CollectionViewState(
    val banner: @Composable (Modifier, ContentScale) -> Unit,
    val title: String,
    val subtitle: String,
    val published: String,
    val list: List<CollectionItem>,
    val onClick: (String) -> Unit
)
