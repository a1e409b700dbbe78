/*
 * Passes each Boolean through unchanged, so an Rx filter keeps only true values.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import io.reactivex.functions.Predicate

object FirstBooleanIdentityPredicate : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean {
        return it
    }
}
