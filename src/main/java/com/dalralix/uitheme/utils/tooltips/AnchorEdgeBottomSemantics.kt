/*
 * A semantics lambda that publishes the given Measurer2 as the node's designInfoProvider property
 * whenever the semantics block runs.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

internal class AnchorEdgeBottomSemantics(
    private val measurer: Measurer2
) : (SemanticsPropertyReceiver) -> Unit {

    override operator fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
