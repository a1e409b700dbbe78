/*
 * Works out how many whole days are left of a free trial from purchases and known products, and
 * wraps the figure in a RemainingFreeTrialDays action. A purchase counts as a trial when a product
 * it contains supports free trials and has a code in MARVEL_SUBSCRIPTION_CODES.
 */
package com.dalralix.membership

import android.icu.util.Calendar
import com.android.billingclient.api.Purchase
import com.dalralix.membership.client.SubscriptionCodes
import com.dalralix.subscriptions.billing.Product
import com.dalralix.subscriptions.billing.ProductCodeProvider
import com.dalralix.subscriptions.billing.PurchaseEngine
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class FreeTrialDaysCalculator(
    private val subscriptionCodes: ProductCodeProvider,
) {
    operator fun invoke(
        purchases: List<Purchase>,
        products: List<Product>,
    ): MembershipAction.RemainingFreeTrialDays {
        val sevenDays = FREE_TRIAL_DAYS

        val trialPurchases =
            purchases.filter { purchase ->
                val purchaseProducts = products.filter { purchase.products.contains(PurchaseEngine.makeProductIdForCode(it.code, subscriptionCodes.skuStub)) }
                purchaseProducts.filter { it.supportsFreeTrial && SubscriptionCodes.MARVEL_SUBSCRIPTION_CODES.contains(it.code) }.any()
            }

        val daysRemaining =
            trialPurchases
                .map { purchase ->

                    val expiryDate =
                        Calendar.getInstance().let {
                            it.timeInMillis = purchase.purchaseTime
                            // Expiry is the purchase time plus FREE_TRIAL_DAYS calendar days, in
                            // the default time zone.
                            it.add(Calendar.DAY_OF_YEAR, sevenDays)
                            it
                        }

                    val currentDate = Calendar.getInstance()

                    val remainingMilliseconds = expiryDate.timeInMillis - currentDate.timeInMillis
                    val remainingDuration = remainingMilliseconds.toDuration(DurationUnit.MILLISECONDS)
                    // inWholeDays truncates toward zero, so 2.9 days left gives 2. A trial that
                    // has already expired gives zero or a negative count.
                    remainingDuration.inWholeDays
                }.firstOrNull() // Take the first trial as the one we want to count down

        return MembershipAction.RemainingFreeTrialDays(freeTrialDays = daysRemaining)
    }
}

/** Days left of the first free trial among [purchases] (null when none is a trial). */
fun ProductCodeProvider.remainingFreeTrialDays(purchases: List<Purchase>, products: List<Product>): Long? =
    FreeTrialDaysCalculator(this)(purchases, products).freeTrialDays
