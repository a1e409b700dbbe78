/*
 * Provides a semantics block that sets the given Measurer2 as the designInfoProvider property and
 * sets nothing else on the receiver.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

internal class AnchorEdgeEndSemantics(private val measurer: Measurer2,): (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(

            receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }

}
