/*
 * Turns a membership level into a one-row list for the home screen subscription prompt. Each row
 * pairs a discount flag with label text taken from string resources.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.util.Pair

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.discount.DiscountSubscriptionEvaluator

import io.reactivex.functions.Function

object DiscountSubscriptionPromptMapper: Function<MembershipManager.MembershipLevel, List<Pair<Boolean, String>>> {
    override fun apply(level: MembershipManager.MembershipLevel): List<Pair<Boolean, String>> {
        val appContext = MainApplication.appContext
        // Prior app purchasers get the legacy label with the flag false, and the discount
        // evaluator is never built for them.
        if (level == MembershipManager.MembershipLevel.PREVIOUS_APP_PURCHASE) {
            return listOf(Pair(
                    false,
                    appContext.getString(R.string.home_prompt_subscription_legacy)))
        }
        val discountEvaluator = DiscountSubscriptionEvaluator(appContext)
        // The flag is true only in this branch. SubscriptionPromptGenerator hands it to the
        // membership screen when the row is tapped.
        if(discountEvaluator.isDiscountAvailable) {
            return listOf(Pair(
                    true,
                    appContext.getString(R.string.home_prompt_subscription_discount)))
        } else {
            return listOf(Pair(
                    false,
                    appContext.getString(R.string.home_prompt_subscription)))
        }
    }
}
