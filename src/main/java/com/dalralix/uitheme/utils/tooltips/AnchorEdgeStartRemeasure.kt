/*
 * Requests a new measure pass: it flips the shared Boolean, so the value always changes and its
 * readers are told, and it marks the constraint set dirty.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

 class AnchorEdgeStartRemeasure(
     private val remeasureRequesterState: MutableState<Boolean>,
     private val constraintSet: ConstraintSetForInlineDsl,
 ) : () -> Unit {

     override fun invoke() {
         remeasureRequesterState.value = !remeasureRequesterState.value
         constraintSet.knownDirty = true
     }
 }
