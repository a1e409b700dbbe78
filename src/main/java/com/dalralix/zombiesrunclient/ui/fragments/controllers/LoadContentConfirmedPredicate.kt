/*
 * Returns the tested Boolean as is, so a filter that uses it lets only true values through.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import io.reactivex.functions.Predicate

internal object LoadContentConfirmedPredicate: Predicate<Boolean> {
    override fun test(t: Boolean): Boolean {
        return t
    }
}
