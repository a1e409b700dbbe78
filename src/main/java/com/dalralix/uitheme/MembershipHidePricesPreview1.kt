/*
 * Holds a composable lambda that returns white text styling at 16 sp.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * Each invocation builds a new TextStyle instance.
 */
private val MembershipHidePricesPreview1: @Composable () -> TextStyle = {
    TextStyle(
        color = Color.White,
        fontSize = 16.sp
    )
}
