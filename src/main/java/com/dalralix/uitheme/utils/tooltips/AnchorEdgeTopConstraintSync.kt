package com.dalralix.uitheme.utils.tooltips

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class AnchorEdgeTopConstraintSync(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet?>,
) : () -> Unit {
    override fun invoke() {
        // snapshot the constraints from the scope
        val constraintSet =
            RawConstraintSet(
                scope.containerObject.clone(),
            )

        // check if we have prior states
        if (start.value != null && end.value != null) {
            // send the new state
            channel.trySend(
                element = constraintSet,
            )
        } else {
            // record starting state
            start.value = constraintSet

            // ensure an ending state exists
            end.value = start.value
        }
    }
}
