/*
 * Composes a tooltip inside a ConstraintLayoutScope as two Boxes: one holds the content, and one
 * holds the tip, which is constrained against the content's ref. Each composition writes
 * contentTracker, resets the scope and creates fresh refs before it adds any constraints. After
 * composition, it snapshots the scope's container into a RawConstraintSet. The first snapshot
 * seeds startSet and endSet, and each later snapshot is sent to the channel.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class AnchorEdgeBottomContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val startSet: MutableState<RawConstraintSet?>,
    private val endSet: MutableState<RawConstraintSet?>,
    private val tipPositionOffset: Dp,
    private val cornerRadius: Dp,
    private val tipPosition: EdgePosition,
    private val content: @Composable () -> Unit,
    private val tip: @Composable () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Writing the state invalidates any snapshot reader of contentTracker, so a measure pass
        // that reads it runs again after this content recomposes.
        contentTracker.value = Unit
        // Only an Unknown source is marked as Content; a source already set is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Reset must come before createRefs, so that this composition starts from a cleared scope
        // instead of adding to the previous one's refs.
        scope.reset()
        val (tooltipStart, tooltipEnd) = scope.createRefs()
        val tooltipContainerModifier = with(scope) {
            Modifier.constrainAs(
                ref = tooltipStart,
                constrainBlock = remember { AnchorEdgeBottomTooltipContainer111 }
            )
        }.then(
            other = Modifier.padding(
                start = when {
                    // A negative offset pads the start by twice its size, e.g. -4.dp gives 8.dp
                    // start and 0.dp end; zero pads neither side.
                    tipPositionOffset < 0.dp -> -2 * tipPositionOffset
                    else -> 0.dp
                },
                end = when {
                    // This mirrors the start case: 4.dp gives 8.dp end padding and 0.dp start.
                    tipPositionOffset > 0.dp -> 2 * tipPositionOffset
                    else -> 0.dp
                }
            )
        )
        Box(modifier = tooltipContainerModifier) {
            content()
        }

        // The tip is inset on both sides by the corner radius plus the offset's magnitude, e.g.
        // radius 8.dp and offset -4.dp give 12.dp each side.
        val horizontalPadding = cornerRadius + getAbsoluteValue(tipPositionOffset)
        val triangleModifier = with(scope) {
            Modifier.constrainAs(
                ref = tooltipEnd,
                constrainBlock = remember(tooltipStart, tipPosition) {
                    // Keyed on tooltipStart and tipPosition, so the constrain block is rebuilt
                    // only when either of them changes.
                    AnchorEdgeBottomTooltipContainer131(tooltipStart, tipPosition)
                }
            )
        }.padding(start = horizontalPadding, end = horizontalPadding)
        Box(
            modifier = triangleModifier
        ) {
            tip()
        }
        // Runs after the composition is applied, so the clone captures the constraints built in
        // this pass.
        SideEffect {
            val constraintSet = RawConstraintSet(
                scope.containerObject.clone()
            )
            // The first set initialises both states; later sets are sent through the channel
            if (startSet.value == null || endSet.value == null) {
                startSet.value = constraintSet
                // Both states start on the same set until a later set arrives.
                endSet.value = startSet.value
            } else {
                // trySend returns at once instead of suspending, which the non-suspending
                // SideEffect needs.
                channel.trySend(element = constraintSet)
            }
        }
    }
}
