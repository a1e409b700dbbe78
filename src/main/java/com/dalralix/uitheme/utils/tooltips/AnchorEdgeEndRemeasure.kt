/*
 * Forces a new measure pass of the tooltip layout when invoked.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class AnchorEdgeEndRemeasure(private val remeasureRequesterState: MutableState<Boolean>,
                                      private val constraintSet: ConstraintSetForInlineDsl,): () -> Unit {
    override fun invoke() {
        // Flipping the flag always yields a new value, so the measure policy that reads it runs
        // again.
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }

}
