/*
 * Each time this composable lambda is invoked, it forwards its stored tooltip arguments to
 * TooltipContainer, called with top as the receiver.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class TopComposableLambda(
    private val top: AnchorEdge.Top,
    private val modifier: Modifier,
    private val offset: Float,
    private val tipPosition: EdgePosition,
    private val content: @Composable () -> Unit,
    private val tip: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        with(top) {
            // The arguments pass through unchanged, in constructor order.
            TooltipContainer(modifier, offset, tipPosition, content, tip)
        }
    }
}
