/*
 * Pairs each of the five graph types with its own fixed Color.
 */
package com.dalralix.uitheme

import androidx.compose.ui.graphics.Color

enum class GraphType(val color: Color) {
    DISTANCE(Color.ZrxSupplyBlue),
    DURATION(Color.ZrxSupplyYellow),
    SUPPLIES(Color.ZrxSupplyPink),
    CHASES(Color.ZrxSupplyRed),
    PACE(Color.ZrxSupplyGreen)
}
