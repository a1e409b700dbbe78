/*
 * Inverts the tested flag, so a filter that uses it keeps only false values.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import io.reactivex.functions.Predicate

internal object NotSyncingPredicate: Predicate<Boolean> {
    override fun test(t: Boolean): Boolean {
        return !t
    }
}
