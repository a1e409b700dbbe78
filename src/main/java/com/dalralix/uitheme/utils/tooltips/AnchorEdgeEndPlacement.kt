/*
 * Places measured children by handing the placement scope back to the Measurer2 that measured
 * them.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class AnchorEdgeEndPlacement(private val measurer: Measurer2,
                                      private val measurables: List<Measurable>,
                                      private val placeableMap:
                                      @JvmSuppressWildcards
                                      Map<Measurable, Placeable>,): (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) {
            // with(measurer) brings the measurer's performLayout extension into scope; it places
            // from the map filled during measure.
            scope.performLayout(measurables = measurables,
                    placeableMap = placeableMap)
        }
    }

}
