/*
 * Holds one new-adventures entry: an id, a title, and a composable that draws its image using the
 * caller's modifier and content scale.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class NewAdventuresItem(val id: String, val imageView: @Composable (modifier:Modifier, contentScale: ContentScale) -> Unit, val title:String){
}
