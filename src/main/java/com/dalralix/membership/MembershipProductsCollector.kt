/*
 * Filters each store product list down to what the current membership state may offer. It then
 * wraps each kept product as an ExtendedProduct with a VIP flag and an id, sorts the list by raw
 * price and passes it on as one ProductsLoaded action. The state is fixed when the collector is
 * built, so later state changes need a new collector.
 */
package com.dalralix.membership

import com.dalralix.membership.client.SubscriptionCodes
import com.dalralix.models.Brand
import com.dalralix.subscriptions.billing.Product

import kotlinx.coroutines.flow.FlowCollector

class MembershipProductsCollector(
    private val downstream: FlowCollector<MembershipAction>,
    private val state: MembershipState,
) : FlowCollector<List<Product>> {
    /**
     * With level NONE, Brand.MARVEL keeps only its own codes. Other brands keep discount codes
     * when a discount is available, and otherwise standard or VIP codes, because the else branch
     * takes the whole || expression. PRO on any other brand keeps only VIP codes. LEGACY keeps VIP
     * codes plus one fixed code, whatever the brand.
     */
    override suspend fun emit(value: List<Product>) {
        // Keeps only the products offered for the selected brand and current subscription level
        val filteredProducts = value.filter {
            (state.selectedBrand == Brand.MARVEL && (state.subscriptionLevel == SubscriptionLevel.NONE) && it.code in SubscriptionCodes.MARVEL_SUBSCRIPTION_CODES) ||
                    (state.selectedBrand != Brand.MARVEL && (state.subscriptionLevel == SubscriptionLevel.NONE) && if (state.discountAvailable) it.code in SubscriptionCodes.DISCOUNT_SUBSCRIPTION_CODES else it.code in SubscriptionCodes.STANDARD_SUBSCRIPTION_CODES || it.code in SubscriptionCodes.VIP_SUBSCRIPTION_CODES) ||
                    (state.selectedBrand != Brand.MARVEL && state.subscriptionLevel == SubscriptionLevel.PRO && it.code in SubscriptionCodes.VIP_SUBSCRIPTION_CODES) ||
                    (state.subscriptionLevel == SubscriptionLevel.LEGACY && (it.code == "zombiesrun.subs.legacy.year.2021" || it.code in SubscriptionCodes.VIP_SUBSCRIPTION_CODES))
        }
            .map {
                // For example, code "yearly" with offer token "t1" gives the id "yearly_t1".
                ExtendedProduct(
                    product = it,
                    isVip = it.code in SubscriptionCodes.VIP_SUBSCRIPTION_CODES,
                    productId = generateProductId(it.code, it.offerToken)
                )
            }.sortedBy {
                // Ascending order puts the cheapest product first, which ProductsLoaded then picks
                // as the default selection.
                it.product.priceRawValue
            }
        // The action is emitted even when nothing passes the filter, so an empty list replaces any
        // earlier products.
        downstream.emit(MembershipAction.ProductsLoaded(filteredProducts))
    }
}
