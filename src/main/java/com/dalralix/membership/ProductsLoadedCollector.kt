/*
 * Filters each emitted billing product list down to what the user's membership state allows, then
 * forwards the result as one ProductsLoaded action. Each product is checked against brand,
 * subscription level and discount flag, read from the state object at every emission. The products
 * that pass are wrapped with a VIP flag and sorted by price before being sent downstream.
 */
package com.dalralix.membership

import com.dalralix.membership.client.SubscriptionCodes
import com.dalralix.models.Brand
import com.dalralix.subscriptions.billing.Product

import kotlinx.coroutines.flow.FlowCollector

class ProductsLoadedCollector(
    private val downstream: FlowCollector<MembershipAction>,
    private val state: MembershipState
) : FlowCollector<List<Product>> {

    override suspend fun emit(value: List<Product>) {
        val validProducts = value.filter { product ->
            when {
                // With this brand and no subscription, only that brand's own codes pass.
                state.selectedBrand == Brand.MARVEL && state.subscriptionLevel == SubscriptionLevel.NONE ->
                    SubscriptionCodes.MARVEL_SUBSCRIPTION_CODES.contains(product.code)
                // Other brands with no subscription: an available discount limits the list to
                // discount codes, otherwise standard and VIP codes pass.
                state.selectedBrand != Brand.MARVEL && state.subscriptionLevel == SubscriptionLevel.NONE ->
                    when {
                        state.discountAvailable ->
                            SubscriptionCodes.DISCOUNT_SUBSCRIPTION_CODES.contains(product.code)
                        else -> SubscriptionCodes.STANDARD_SUBSCRIPTION_CODES.contains(product.code) ||
                                SubscriptionCodes.VIP_SUBSCRIPTION_CODES.contains(product.code)
                    }
                // PRO on this brand matches no case and falls to false.
                state.selectedBrand != Brand.MARVEL && state.subscriptionLevel == SubscriptionLevel.PRO ->
                    SubscriptionCodes.VIP_SUBSCRIPTION_CODES.contains(product.code)
                // LEGACY applies to any brand, allowing one fixed legacy code plus VIP codes.
                state.subscriptionLevel == SubscriptionLevel.LEGACY ->
                    product.code == "zombiesrun.subs.legacy.year.2021" ||
                            SubscriptionCodes.VIP_SUBSCRIPTION_CODES.contains(product.code)
                else -> false
            }
        }

        val extendedProducts = validProducts.map {
            ExtendedProduct(it, SubscriptionCodes.VIP_SUBSCRIPTION_CODES.contains(it.code))
        }.sortedBy { it.product.priceRawValue }
        // Emitted even when nothing passed, as an empty list.
        downstream.emit(MembershipAction.ProductsLoaded(extendedProducts))
    }
}
