/*
 * Holds the arguments of an AnchorEdge.Start call so that the call can be repeated later. On
 * invoke, every stored value is passed in order to AnchorEdge.Start.recompose, followed by
 * invoke's own Composer and changed arguments.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class AnchorEdgeStartLambda0(
    private val start: AnchorEdge.Start,
    private val modifier: Modifier,
    private val tipPositionOffset: Dp,
    private val tipPosition: EdgePosition,
    private val content: @Composable () -> Unit,
    private val tip: @Composable () -> Unit,
    private val flags: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        AnchorEdge.Start.recompose(
            start,
            modifier,
            tipPositionOffset,
            tipPosition,
            content,
            tip,
            flags,
            composer,
            changed
        )
    }
}
