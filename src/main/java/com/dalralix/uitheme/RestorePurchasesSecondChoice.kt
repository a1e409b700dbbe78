/*
 * Wraps a supplied callback, and each invocation of this object calls it once.
 */
package com.dalralix.uitheme

private class RestorePurchasesSecondChoice(private val onSecondChoiceClicked: () -> Unit) : () -> Unit {
    override fun invoke() {
        onSecondChoiceClicked()
    }
}
