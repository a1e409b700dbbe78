/*
 * Composes tooltip content and its tip as two boxes positioned by constraints in a
 * ConstraintLayoutScope, packaged as a composable function object. Each call updates
 * contentTracker for AnchorEdgeEndMeasurePolicy, resets the scope and creates fresh refs. It binds
 * those refs to remembered constraint blocks, then schedules a side effect built from the scope,
 * start, end and channel.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlinx.coroutines.channels.Channel

/**
 * contentTracker and compositionSource are written here, while start and end are only handed on to
 * AnchorEdgeEndSideEffect.
 */
internal class AnchorEdgeEndContent(private val contentTracker: MutableState<Any?>,
                                    private val compositionSource: Ref<CompositionSource?>,
                                    private val scope: ConstraintLayoutScope,
                                    private val channel: Channel<Unit>,
                                    private val start: MutableState<
                                            Dp>,
                                    private val end: MutableState<Dp>,
                                    private val tipPositionOffset: Dp,
                                    private val cornerRadius: Dp,
                                    private val tipPosition: EdgePosition,
                                    private val content:
                                    @Composable
                                    () -> Unit,
                                    private val tip:
                                    @Composable
                                    () -> Unit,): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // Only an Unknown source is replaced; a source already set elsewhere is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting before createRefs makes each recomposition build the two refs from a clean
        // scope rather than adding to earlier ones.
        scope.reset()
        val (tooltipContainer, tooltipTip) = scope.createRefs()
        // Vertical padding goes on one side only and is twice the offset. An offset of -4.dp gives
        // top 8.dp and bottom 0, an offset of 3.dp gives top 0 and bottom 6.dp, and zero gives
        // none.
        Box(
                modifier = with(scope) {
                    Modifier
                            .constrainAs(
                                    ref = tooltipContainer,
                                    constrainBlock = remember { AnchorEdgeEndTooltipContainerStart }
                            )
                }
                        .padding(
                                start = 0.dp,
                                top = if (tipPositionOffset < 0.dp) -2 * tipPositionOffset else 0.dp,
                                end = 0.dp,
                                bottom = if (tipPositionOffset > 0.dp) 2 * tipPositionOffset else 0.dp
                        ),
                contentAlignment = Alignment.TopStart
        ) {
            content()
        }
        // The tip box pads top and bottom equally by cornerRadius plus the offset's magnitude, so
        // cornerRadius 8.dp with offset -4.dp gives 12.dp on each side.
        Box(
                modifier = with(scope) {
                    Modifier
                            .constrainAs(
                                    ref = tooltipTip,
                                    constrainBlock = remember(tooltipContainer, tipPosition) {
                                        // This constraint block is rebuilt only when the container
                                        // ref or tipPosition changes.
                                        AnchorEdgeEndTooltipContainerEnd(
                                                front = tooltipContainer,
                                                tipPosition = tipPosition
                                        )
                                    }
                            )
                }
                        .padding(
                                start = 0.dp,
                                top = cornerRadius + tipPositionOffset.absoluteValue,
                                end = 0.dp,
                                bottom = cornerRadius + tipPositionOffset.absoluteValue
                        ),
                contentAlignment = Alignment.TopStart
        ) {
            tip()
        }
        // SideEffect runs after each successful composition. The remembered effect is recreated
        // only when scope or channel changes, not when the start or end states are replaced.
        SideEffect(
                effect = remember(scope, channel) {
                    AnchorEdgeEndSideEffect(
                            scope = scope,
                            start = start,
                            end = end,
                            channel = channel
                    )
                }
        )
    }

}
