/*
 * Holds a Float percent, defaulting to 0.5, and a Dp offset, defaulting to zero.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class EdgePosition(percent: Float = 0.5f, offset: Dp = 0.dp) {
    /**
     * Backed by mutableStateOf, so composables reading these recompose on reassignment.
     */
    var percent by mutableStateOf(percent)
    var offset by mutableStateOf(offset)
}
