/*
 * Works out how many whole days of a seven-day free trial remain for the first matching purchase
 * and wraps the count in a RemainingFreeTrialDays action, or null when no purchase matches.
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

internal class RemainingFreeTrialDaysEffect(private val subscriptionCodes: ProductCodeProvider) {
    suspend operator fun invoke(
        purchases: List<Purchase>,
        products: List<Product>
    ): MembershipOnboardingAction.RemainingFreeTrialDays {
        return MembershipOnboardingAction.RemainingFreeTrialDays(
            purchases
                .filter {
                    // A purchase qualifies when any product whose id, built from its code and the
                    // sku stub, appears in the purchase supports a free trial and has a code in
                    // MARVEL_SUBSCRIPTION_CODES.
                    products.filter { product ->
                        it.products.contains(
                            PurchaseEngine.makeProductIdForCode(
                                product.code,
                                subscriptionCodes.skuStub
                            )
                        )
                    }
                        .any { product ->
                            product.supportsFreeTrial && SubscriptionCodes.MARVEL_SUBSCRIPTION_CODES.contains(
                                product.code
                            )
                        }
                }
                .map {
                    // Trial end is purchase time plus seven calendar days; minus now gives
                    // milliseconds left, negative once expired, and inWholeDays truncates, so 2.5
                    // days left becomes 2.
                    Calendar.getInstance().apply {
                        timeInMillis = (it.purchaseTime)
                        add(Calendar.DAY_OF_YEAR, 7)
                    }.timeInMillis - Calendar.getInstance().timeInMillis
                }
                .map { it.toDuration(DurationUnit.MILLISECONDS).inWholeDays }
                .firstOrNull()
        )
    }
}
