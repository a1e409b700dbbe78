package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.util.Pair

// Rows count as the same item when their discount flag matches.
object SubscriptionPromptFlagComparator: Function2<Pair<Boolean, String>, Pair<Boolean, String>, Boolean> {
    /**
     * The label is ignored, so a row whose text changed but whose flag didn't still counts as the
     * same item.
     */
    override fun invoke(lhs: Pair<Boolean, String>, rhs: Pair<Boolean, String>): Boolean {
        return lhs.first == rhs.first
    }
}
