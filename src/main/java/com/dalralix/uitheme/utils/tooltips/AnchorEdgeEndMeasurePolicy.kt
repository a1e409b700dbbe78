/*
 * Measures a constraint-layout tooltip by delegating to Measurer2 and returns a placement step
 * that lays out the measured children. It reads contentTracker and remeasureRequesterState during
 * measure. Composition writes and AnchorEdgeEndRemeasure toggles therefore both cause this measure
 * to run again.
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

internal class AnchorEdgeEndMeasurePolicy(private val contentTracker: MutableState<Any?>,
                                          private val measurer: Measurer2,
                                          private val constraintSet: ConstraintSetForInlineDsl,
                                          private val optimizationLevel: Int,
                                          private val remeasureRequesterState: MutableState<Boolean>,
): MeasurePolicy {
    override fun
            MeasureScope.measure(measurables: List<Measurable>,
                                 constraints: Constraints,): MeasureResult {
        val

                // Filled by performMeasure and then shared with AnchorEdgeEndPlacement, which
                // places children from this same map.
                placeableMap = mutableMapOf<Measurable, Placeable>()

        // Reading the state subscribes this measurement to content changes.
        @Suppress("UNUSED_VARIABLE") val

                content = contentTracker.value

        val

                // Sizes the whole layout from the incoming constraints, layout direction and
                // constraint set; optimizationLevel is passed through unchanged.
                layoutSize = measurer.performMeasure(

                constraints, layoutDirection,

                constraintSet, measurables,

                placeableMap, optimizationLevel)

        // Reading the state subscribes this measurement to remeasure requests.
        @Suppress("UNUSED_VARIABLE") val

                remeasureRequest = remeasureRequesterState.value
        // The layout takes the measured size, and placement is deferred to AnchorEdgeEndPlacement
        // holding the same measurer, measurables and map.
        return layout(width = layoutSize.width, height = layoutSize.height,
                placementBlock =
                        AnchorEdgeEndPlacement(measurer = measurer, measurables = measurables,
                                placeableMap = placeableMap))
    }

}
