/*
 * Wraps a TooltipContainer call on an AnchorEdge.Bottom as a composable lambda object, holding the
 * modifier, offset, position, content and tip until invoked.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class AnchorEdgeBottomContainerLambda(
    private val bottom: AnchorEdge.Bottom,
    private val modifier: Modifier,
    private val offset: Dp,
    private val position: EdgePosition,
    private val content: @Composable () -> Unit,
    private val tip: @Composable () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // TooltipContainer is resolved with bottom as its receiver, so it runs in that edge's
        // scope.
        with(bottom) {
            TooltipContainer(modifier, offset, position, content, tip)
        }
    }
}
