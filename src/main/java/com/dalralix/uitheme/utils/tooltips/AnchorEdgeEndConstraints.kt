/*
 * Lays out a content box and a tip box in a ConstraintLayout scope, attaching the tip's end to the
 * content's start. Each invocation writes the shared tracker, resets the scope and recreates both
 * references. Only when the scope's helper hash differs from its value before the reset does it
 * run onHelpersChanged as a side effect.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.constraintlayout.compose.ConstraintLayoutScope

class AnchorEdgeEndConstraints(
    private val contentTracker: MutableState<Unit?>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val tipPositionOffset: Dp,
    private val cornerRadius: Dp,
    private val tipPosition: EdgePosition,
    private val content: @Composable () -> Unit,
    private val tip: @Composable () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // Captured before the reset so that the previous pass's hash can be compared with this
        // pass's hash at the end.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        with(scope) {
            val (contentRef, tipRef) = scope.createRefs()

            // The content is shifted away from the tip by twice the tip's offset
            Box(
                modifier = Modifier.constrainAs(contentRef) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }.padding(
                    top = if (tipPositionOffset < 0.dp) -2 * tipPositionOffset else 0.dp,
                    bottom = if (tipPositionOffset > 0.dp) 2 * tipPositionOffset else 0.dp
                ),
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }

            // For a cornerRadius of 8.dp and an offset of -4.dp, this is 12.dp above and below the
            // tip.
            val tipPad = cornerRadius + tipPositionOffset.absoluteValue

            Box(
                modifier = Modifier
                    .constrainAs(tipRef) {
                        // The bias, tipPosition.percent, sets where the tip sits between the
                        // content's top and bottom.
                        linkTo(
                            top = contentRef.top,
                            bottom = contentRef.bottom,
                            bias = tipPosition.percent
                        )
                        end.linkTo(contentRef.start)
                    }
                    .padding(top = tipPad, bottom = tipPad),
                contentAlignment = Alignment.TopStart
            ) {
                tip()
            }
        }

        if (scope.helpersHashCode != helpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
