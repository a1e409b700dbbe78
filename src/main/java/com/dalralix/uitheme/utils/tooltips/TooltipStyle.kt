/*
 * Holds tooltip appearance values in Compose mutable state, so composables that read a property
 * recompose when it is reassigned.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

class TooltipStyle(
    color: Color,
    cornerRadius: Dp,
    tipWidth: Dp,
    tipHeight: Dp,
    contentPadding: PaddingValues
) {
    /**
     * The constructor arguments only seed the initial state; later changes go through these
     * setters.
     */
    var color by mutableStateOf(color)
    var cornerRadius by mutableStateOf(cornerRadius)
    var tipWidth by mutableStateOf(tipWidth)
    var tipHeight by mutableStateOf(tipHeight)
    var contentPadding by mutableStateOf(contentPadding)
}
