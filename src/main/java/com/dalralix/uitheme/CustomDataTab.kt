/*
 * Bundles a title string with a composable lambda that draws its content.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable

data class CustomDataTab(
	val title: String,
	val content: @Composable() () -> Unit,
)
