/*
 * Requests a new measure: flipping the boolean invalidates any measure pass that reads it, and
 * knownDirty marks the constraint set as changed so it is applied again.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class AnchorEdgeBottomRemeasure(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {

    override operator fun invoke() {
        // changing the value will trigger re-measure
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }
}
