/*
 * Image settings in which every field is optional, with null values and zero padding as defaults.
 */
package com.dalralix.uitheme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class UnlockItemImage(
    val imageResource: Int? = null,
    val tintColor: Color? = null,
    val background: Color? = null,
    val horizontalPadding: Dp = 0.dp,
)
