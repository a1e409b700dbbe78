/*
 * Holds one collection entry: an id, a composable image slot, a title, a nullable subtitle and
 * description, and an ImageShape type.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class CollectionItem(
    val id:String,
    val imageView: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit,
    val title: String,
    val subtitle: String?,
    val description: String?,
    val type: ImageShape)
