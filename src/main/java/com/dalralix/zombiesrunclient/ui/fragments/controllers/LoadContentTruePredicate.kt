/*
 * Keeps only true values in a stream by returning the tested Boolean itself.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import io.reactivex.functions.Predicate

internal object LoadContentTruePredicate: Predicate<Boolean> {
    override fun test(t: Boolean): Boolean {
        return t
    }
}
