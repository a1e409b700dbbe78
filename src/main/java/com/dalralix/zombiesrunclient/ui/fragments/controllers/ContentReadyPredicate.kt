/*
 * Returns the tested Boolean unchanged, so a filter that uses it keeps only true values.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import io.reactivex.functions.Predicate

internal object ContentReadyPredicate: Predicate<Boolean> {
    override fun test(t: Boolean): Boolean {
        return t
    }
}
