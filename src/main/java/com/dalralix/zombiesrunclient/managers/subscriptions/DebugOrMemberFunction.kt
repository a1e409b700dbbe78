/*
 * Rx mapper that returns true whenever it was built with debug set, and otherwise passes the
 * member flag through unchanged.
 */
package com.dalralix.zombiesrunclient.managers.subscriptions

import io.reactivex.functions.Function

internal class DebugOrMemberFunction(private val debug: Boolean) : Function<Boolean, Boolean> {

    @Throws(Exception::class)
    override fun apply(member: Boolean): Boolean {
        if (debug) {
            return true
        }
        return member
    }
}
