/*
 * Returns its Boolean input unchanged, so an Rx filter passes only true values.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import io.reactivex.functions.Predicate

object SecondBooleanIdentityPredicate : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean {
        return it
    }
}
