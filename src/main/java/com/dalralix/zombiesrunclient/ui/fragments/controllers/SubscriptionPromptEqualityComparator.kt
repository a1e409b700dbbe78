/*
 * Treats two prompt rows as equal only when both the flag and the label match, using Pair
 * equality.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.util.Pair

object SubscriptionPromptEqualityComparator: Function2<Pair<Boolean, String>, Pair<Boolean, String>, Boolean> {
    override fun invoke(lhs: Pair<Boolean, String>, rhs: Pair<Boolean, String>): Boolean {
        return lhs == rhs
    }
}
