/*
 * Measures and places the children through a Measurer2 and an inline constraint set. Measurement
 * and layout share one placeable map. Two shared states are read only so that Compose tracks them:
 * a write to either makes this layout measure again.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

 class AnchorEdgeStartMeasurePolicy(
     private val contentTracker: MutableState<Unit>,
     private val measurer: Measurer2,
     private val constraintSet: ConstraintSetForInlineDsl,
     private val optimizationLevel: Int,
     private val remeasureRequesterState: MutableState<Boolean>,
 ) : MeasurePolicy {

     override fun MeasureScope.measure(
         measurables: List<Measurable>,
         constraints: Constraints,
     ): MeasureResult {
         // Filled by performMeasure, then read by performLayout, so both steps must use this one
         // map.
         val placeables = LinkedHashMap<Measurable, Placeable>()
         // The value is unused; reading it inside measure subscribes to it.
         contentTracker.value
         val measureLayoutResult = measurer.performMeasure(
             constraints,
             this@measure.layoutDirection,
             constraintSet,
             measurables,
             placeables,
             optimizationLevel,
         )
         // Read only to subscribe; AnchorEdgeStartRemeasure flips this Boolean to force a new
         // measure pass.
         remeasureRequesterState.value
         return layout(measureLayoutResult.width, measureLayoutResult.height) {
             measurer.performLayout(this, measurables, placeables)
         }
     }
 }
