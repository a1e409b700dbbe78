/*
 * When invoked, snapshots a ConstraintLayout scope's container as a RawConstraintSet. The first
 * snapshot seeds both the start and end states, and later snapshots go to the channel.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class AnchorEdgeStartConstraintSync(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : Function0<Unit> {
    override fun invoke() {
        val set: RawConstraintSet = RawConstraintSet(scope.containerObject.clone())
        // Until both states hold a set, one snapshot fills both and nothing is sent.
        if (start.value == null || end.value == null) {
            start.value = set
            end.value = start.value
            return
        }
        channel.trySend(set)
    }
}
