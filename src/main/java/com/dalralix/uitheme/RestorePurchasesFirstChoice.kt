/*
 * Wraps a given callback so that invoking this object runs it.
 */
package com.dalralix.uitheme

private class RestorePurchasesFirstChoice(private val onFirstChoiceClicked: () -> Unit) : () -> Unit {
    override fun invoke() {
        onFirstChoiceClicked()
    }
}
