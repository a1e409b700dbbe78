/*
 * Runs a closure and logs any Exception at info level instead of propagating it.
 */
package com.dalralix.gumyocho.core

import android.util.Log

fun doSilently(
    tag: String? = null,
    closure: () -> Unit,
) {
    try {
        closure()
    } catch (e: Exception) {
        Log.i(tag, "Error in doSilently closure", e)
    }
}
