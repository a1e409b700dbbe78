/*
 * Filter predicate that passes only non-empty string lists, dropping empty emissions.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import io.reactivex.functions.Predicate

private object NonEmptyListPredicate : Predicate<List<String>> {
    @Throws(Exception::class)
    override fun test(items: List<String>): Boolean {
        return items.isNotEmpty()
    }
}
