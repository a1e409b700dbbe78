/*
 * Callback that accepts a string and ignores it, doing nothing.
 */
package com.dalralix.uitheme

internal object ActivitySquareMockDataLambda3: (String) -> Unit {
    override fun invoke(it: String) {
    }
}
