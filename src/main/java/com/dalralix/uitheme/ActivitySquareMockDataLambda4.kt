/*
 * Callback that accepts a string and ignores it, doing nothing.
 */
package com.dalralix.uitheme

internal object ActivitySquareMockDataLambda4: (String) -> Unit {
    override fun invoke(it: String) {
    }
}
