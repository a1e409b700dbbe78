/*
 * Builds a TooltipStyle with theme-based defaults and keeps one instance per call site in the
 * composition.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun rememberTooltipStyle(
    color: Color = MaterialTheme.colors.secondary,
    cornerRadius: Dp = 8.dp,
    tipWidth: Dp = 24.dp,
    tipHeight: Dp = 8.dp,
    contentPadding: PaddingValues = PaddingValues(12.dp)
): TooltipStyle {
    // remember has no keys, so arguments that change later are ignored; mutate the returned
    // style's properties instead.
    return remember { TooltipStyle(color, cornerRadius, tipWidth, tipHeight, contentPadding) }
}
