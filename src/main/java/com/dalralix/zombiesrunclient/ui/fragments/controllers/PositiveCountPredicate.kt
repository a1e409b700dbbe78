/*
 * Filter predicate that passes only counts above zero; zero and negatives are dropped.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import io.reactivex.functions.Predicate

private object PositiveCountPredicate : Predicate<Int> {
    @Throws(Exception::class)
    override fun test(count: Int): Boolean {
        return count > 0
    }
}
