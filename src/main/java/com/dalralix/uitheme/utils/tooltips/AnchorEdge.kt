package com.dalralix.uitheme.utils.tooltips

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize

/**
 * The side of its anchor a [Tooltip] stands on; its tip points back at the anchor.
 */
sealed class AnchorEdge {
    /** Top-left of a tooltip of [size] placed [margin] px off this edge of [anchor]. */
    internal abstract fun position(anchor: IntRect, size: IntSize, margin: Int): IntOffset

    object Start : AnchorEdge() {
        override fun position(anchor: IntRect, size: IntSize, margin: Int) =
            IntOffset(anchor.left - size.width - margin, anchor.center.y - size.height / 2)
    }

    object Top : AnchorEdge() {
        override fun position(anchor: IntRect, size: IntSize, margin: Int) =
            IntOffset(anchor.center.x - size.width / 2, anchor.top - size.height - margin)
    }

    object End : AnchorEdge() {
        override fun position(anchor: IntRect, size: IntSize, margin: Int) =
            IntOffset(anchor.right + margin, anchor.center.y - size.height / 2)
    }

    object Bottom : AnchorEdge() {
        override fun position(anchor: IntRect, size: IntSize, margin: Int) =
            IntOffset(anchor.center.x - size.width / 2, anchor.bottom + margin)
    }
}
