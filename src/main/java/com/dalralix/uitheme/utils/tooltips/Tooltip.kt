/*
 * Shows a popup bubble with a triangular tip on one side of its anchor, animated in and out.
 * Tooltip keeps a transition state whose target follows visible, and places the popup by
 * delegating to the anchor edge with a pixel margin that includes the tip height. The bubble row
 * is padded by the tip height on the side facing the anchor, and Tip draws its triangle in that
 * unpainted strip, aligned to the same side.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider

/**
 * A tooltip on the [anchorEdge] side of the composable it is placed in, shown with [enterTransition]
 * and hidden with [exitTransition] as [visible] changes. Its bubble and tip take the [tooltipStyle]
 * colour; a tap outside it calls [onDismissRequest].
 */
@Composable
fun Tooltip(
    anchorEdge: AnchorEdge,
    enterTransition: EnterTransition,
    exitTransition: ExitTransition,
    modifier: Modifier = Modifier,
    visible: Boolean,
    tooltipStyle: TooltipStyle = rememberTooltipStyle(),
    margin: Dp = 8.dp,
    onDismissRequest: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit
) {
    val state = remember { MutableTransitionState(false) }
    state.targetState = visible
    // Leaves composition only when both current and target states are hidden, so after visible
    // turns false the popup stays until the exit animation finishes.
    if (!state.currentState && !state.targetState) return
    // Rounded to whole pixels after adding the tip height: for example, with an 8.dp margin, a
    // 6.dp tip and density 2, this is 28 px.
    val marginPx = with(LocalDensity.current) { (margin + tooltipStyle.tipHeight).roundToPx() }
    // Keyed on anchorEdge and marginPx, so the provider is rebuilt only when either one changes.
    val positionProvider = remember(anchorEdge, marginPx) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ) = anchorEdge.position(anchorBounds, popupContentSize, marginPx)
        }
    }
    val tip = tooltipStyle.tipHeight
    // Absolute padding on Start and End uses right and left whatever the layout direction, which
    // matches the AbsoluteAlignment used in Tip.
    val side = when (anchorEdge) {
        AnchorEdge.Top -> Modifier.padding(bottom = tip)
        AnchorEdge.Bottom -> Modifier.padding(top = tip)
        AnchorEdge.Start -> Modifier.absolutePadding(right = tip)
        AnchorEdge.End -> Modifier.absolutePadding(left = tip)
    }
    Popup(popupPositionProvider = positionProvider, onDismissRequest = onDismissRequest) {
        AnimatedVisibility(visibleState = state, enter = enterTransition, exit = exitTransition) {
            Box {
                // The side padding comes before the background, so the tip's strip is left
                // unpainted.
                Row(
                    modifier = side
                        .then(modifier)
                        .background(tooltipStyle.color, RoundedCornerShape(tooltipStyle.cornerRadius))
                        .padding(tooltipStyle.contentPadding),
                    verticalAlignment = Alignment.CenterVertically,
                    content = content
                )
                // Drawn after the Row in the same Box, so it sits over the padded strip next to
                // the bubble.
                Tip(anchorEdge, tooltipStyle)
            }
        }
    }
}

/** The triangle on the bubble's side that faces the anchor, pointing at it. */
@Composable
private fun BoxScope.Tip(anchorEdge: AnchorEdge, style: TooltipStyle) {
    // Vertical edges give a tip tipWidth wide and tipHeight tall. Start and End swap these, so
    // tipHeight is always the depth that the side padding reserves.
    val vertical = anchorEdge == AnchorEdge.Top || anchorEdge == AnchorEdge.Bottom
    val triangle = GenericShape { size, _ ->
        val (w, h) = size.width to size.height
        when (anchorEdge) {
            // The base runs along the top and the apex sits at the bottom middle, pointing down
            // toward an anchor below the bubble.
            AnchorEdge.Top -> { moveTo(0f, 0f); lineTo(w, 0f); lineTo(w / 2, h) }
            AnchorEdge.Bottom -> { moveTo(0f, h); lineTo(w, h); lineTo(w / 2, 0f) }
            // The base runs along the left side and the apex sits at the right middle, pointing
            // right.
            AnchorEdge.Start -> { moveTo(0f, 0f); lineTo(0f, h); lineTo(w, h / 2) }
            AnchorEdge.End -> { moveTo(w, 0f); lineTo(w, h); lineTo(0f, h / 2) }
        }
        close()
    }
    val alignment = when (anchorEdge) {
        AnchorEdge.Top -> Alignment.BottomCenter
        AnchorEdge.Bottom -> Alignment.TopCenter
        AnchorEdge.Start -> AbsoluteAlignment.CenterRight
        AnchorEdge.End -> AbsoluteAlignment.CenterLeft
    }
    Box(
        Modifier
            .align(alignment)
            .size(
                if (vertical) style.tipWidth else style.tipHeight,
                if (vertical) style.tipHeight else style.tipWidth
            )
            .background(style.color, triangle)
    )
}
