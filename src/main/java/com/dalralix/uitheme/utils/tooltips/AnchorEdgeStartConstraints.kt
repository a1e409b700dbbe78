/*
 * Lays out a content slot and a tip slot in a shared ConstraintLayoutScope. The content is pinned
 * to the parent's start, and the tip is placed after the content's end at a vertical bias. Every
 * invocation resets the scope and recreates both references. The helpers hash is read before the
 * reset and compared after both boxes are declared, and a change triggers the callback.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope

internal class AnchorEdgeStartConstraints(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val tipPositionOffset: Float,
    private val cornerRadius: Float,
    private val tipPosition: EdgePosition,
    private val content: @Composable () -> Unit,
    private val tip: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        with(scope) {
            // hold onto the helpers hash
            val helperCount = helpersHashCode

            // forget prior helpers
            reset()

            // define references
            val (contentRef, tipRef) = createRefs()

            // Offset padding goes on one side only. An offset of -4 gives the content 8dp of top
            // padding, an offset of 3 gives 6dp at the bottom, and zero adds none.
            with(contentRef) {
                // add the content constraints and wrapper
                Box(
                    modifier =
                        Modifier
                            .constrainAs(contentRef) {
                                // The content is tied to the parent's top, bottom and start but
                                // not its end, so it keeps its own width and leaves room for the
                                // tip after it.
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                                start.linkTo(parent.start)
                            }
                            .padding(
                                start = 0.dp,
                                end = 0.dp,
                                top =
                                    if (tipPositionOffset.dp < 0.dp) {
                                        (-2 * tipPositionOffset).dp
                                    } else {
                                        0.dp
                                    },
                                bottom =
                                    if (tipPositionOffset.dp > 0.dp) {
                                        (2 * tipPositionOffset).dp
                                    } else {
                                        0.dp
                                    },
                            ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    content()
                }
            }

            // Each side of the tip is padded by the corner radius plus the offset's magnitude. A
            // radius of 8 and an offset of -4 give 12dp at the top and 12dp at the bottom.
            with(tipRef) {
                // calculate the corner padding for the tip
                val cornerPadding = cornerRadius.dp + tipPositionOffset.dp.absoluteValue

                // add the tip constraints and wrapper
                Box(
                    modifier =
                        Modifier
                            .constrainAs(tipRef) {
                                // The bias runs from the content's top (0) to its bottom (1), so a
                                // percent of 0.5 centers the tip against the content.
                                linkTo(
                                    top = contentRef.top,
                                    bottom = contentRef.bottom,
                                    bias = tipPosition.percent,
                                )
                                // Linking the tip's start to the content's end places the tip
                                // directly after the content horizontally.
                                start.linkTo(contentRef.end)
                            }
                            .padding(
                                start = 0.dp,
                                end = 0.dp,
                                top = cornerPadding,
                                bottom = cornerPadding,
                            ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    tip()
                }
            }

            // report if the helpers have changed
            if (helperCount != helpersHashCode) {
                // SideEffect defers the callback until the composition is applied, so it never
                // runs mid-composition and fires only when the hash differs.
                SideEffect {
                    onHelpersChanged()
                }
            }
        }
    }
}
