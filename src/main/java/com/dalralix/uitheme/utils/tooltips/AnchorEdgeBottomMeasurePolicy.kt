/*
 * Measures and places constraint-layout children through Measurer2, using the given constraint set
 * and optimisation level. measure reads contentTracker, has the measurer size every measurable
 * into a fresh placeable map, then reads remeasureRequesterState. It lays out at the returned size
 * and places the children from that same map.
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

internal class AnchorEdgeBottomMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A new map for each pass, filled by performMeasure and read back by performLayout.
        val placeableMap: MutableMap<Measurable, Placeable> = mutableMapOf()
        // The value is read but unused, which subscribes measure to content recompositions.
        contentTracker.value
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeableMap,
            optimizationLevel
        )

        // Read state to allow re-measure
        remeasureRequesterState.value

        return layout(
            width = size.width,
            height = size.height
        ) {
            with(measurer) {
                performLayout(measurables, placeableMap)
            }
        }
    }
}
