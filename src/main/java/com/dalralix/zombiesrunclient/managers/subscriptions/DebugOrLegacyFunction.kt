/*
 * Rx mapper that returns true whenever it was built with debug set, and otherwise passes the
 * legacy flag through unchanged.
 */
package com.dalralix.zombiesrunclient.managers.subscriptions

import io.reactivex.functions.Function

internal class DebugOrLegacyFunction(private val debug: Boolean) : Function<Boolean, Boolean> {

    @Throws(Exception::class)
    override fun apply(legacy: Boolean): Boolean {
        if (debug) {
            return true
        }
        return legacy
    }
}
