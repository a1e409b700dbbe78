/*
 * Callback that accepts a string and ignores it, doing nothing.
 */
package com.dalralix.uitheme

internal object ActivityHorizontalRectangleMockDataLambda5: (String) -> Unit {
    override fun invoke(it: String) {
    }
}
