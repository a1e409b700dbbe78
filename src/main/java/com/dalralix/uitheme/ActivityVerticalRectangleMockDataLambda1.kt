/*
 * Callback that accepts a string and ignores it, doing nothing.
 */
package com.dalralix.uitheme

internal object ActivityVerticalRectangleMockDataLambda1: (String) -> Unit {
    override fun invoke(it: String) {
    }
}
