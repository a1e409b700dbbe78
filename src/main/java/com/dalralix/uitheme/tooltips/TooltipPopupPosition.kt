package com.dalralix.uitheme.tooltips

import androidx.compose.ui.unit.IntOffset

/**
 * Where a tooltip popup opens: its offset from its anchor, the side it opens on, and the x of the
 * anchor's centre in the window (where the arrow points).
 */
data class TooltipPopupPosition(
    val offset: IntOffset = IntOffset(0, 0),
    val alignment: TooltipAlignment = TooltipAlignment.TopCenter,
    val centerPositionX: Float = 0f
)
