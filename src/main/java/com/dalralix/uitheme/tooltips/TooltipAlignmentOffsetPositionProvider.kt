package com.dalralix.uitheme.tooltips

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Places the tooltip bubble: vertically by [alignment] against the anchor plus [offset]'s y, and
 * horizontally centred on the window plus [offset]'s x (which [calculateTooltipPopupPosition]
 * measures from the window's centre), kept inside the window. It reports where the arrow must be
 * drawn in the bubble so that it points at [centerPositionX].
 */
class TooltipAlignmentOffsetPositionProvider(
    val alignment: Alignment,
    val offset: IntOffset,
    val centerPositionX: Float,
    val horizontalPadding: Float,
    val onPositionCalculated: (Float) -> Unit
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val x = (windowSize.width / 2 - popupContentSize.width / 2 + offset.x)
            .coerceIn(0, (windowSize.width - popupContentSize.width).coerceAtLeast(0))
        val y = if (alignment == Alignment.BottomCenter) {
            anchorBounds.bottom - popupContentSize.height + offset.y
        } else {
            anchorBounds.top + offset.y
        }
        onPositionCalculated(centerPositionX - x - horizontalPadding)
        return IntOffset(x, y)
    }
}
