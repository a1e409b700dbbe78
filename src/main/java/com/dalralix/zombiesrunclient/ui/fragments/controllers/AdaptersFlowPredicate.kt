/*
 * Filter that passes each true value of a Boolean stream and drops every false one.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import io.reactivex.functions.Predicate

/**
 * Allows pass throughs
 */
internal object AdaptersFlowPredicate : Predicate<Boolean> {
    override fun test(s: Boolean): Boolean {
        return s
    }
}
