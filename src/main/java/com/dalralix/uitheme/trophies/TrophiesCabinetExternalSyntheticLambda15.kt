/*
 * Applies tutorialGraphicsLayer to each graphics layer scope it is invoked with.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.ui.graphics.GraphicsLayerScope

class TrophiesCabinetExternalSyntheticLambda15 : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        tutorialGraphicsLayer(scope)
    }
}
