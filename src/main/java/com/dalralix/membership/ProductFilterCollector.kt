package com.dalralix.membership

import com.dalralix.membership.client.SubscriptionCodes
import com.dalralix.models.Brand
import com.dalralix.subscriptions.billing.Product

import kotlinx.coroutines.flow.FlowCollector

/**
 * Filtering uses the state passed at construction, so later state changes don't affect lists
 * emitted through this collector.
 */
internal class ProductFilterCollector(
    private val collector: FlowCollector<MembershipOnboardingAction>,
    private val state: MembershipOnboardingState
) : FlowCollector<List<Product>> {
    override suspend fun emit(value: List<Product>) {
        val filteredProducts = value.filter {
            // Free users of the Marvel brand are only offered the Marvel memberships.
            if (state.selectedBrand == Brand.MARVEL && state.subscriptionLevel == SubscriptionLevel.NONE) {
                it.code in SubscriptionCodes.MARVEL_SUBSCRIPTION_CODES
            } else if (state.selectedBrand != Brand.MARVEL && state.subscriptionLevel == SubscriptionLevel.NONE) {
                // If we have discount available we show the discounted memberships only.
                if (state.discountAvailable) {
                    it.code in SubscriptionCodes.DISCOUNT_SUBSCRIPTION_CODES

                } else {
                    // Otherwise the user can pick the standard and VIP memberships.
                    it.code in SubscriptionCodes.STANDARD_SUBSCRIPTION_CODES || it.code in SubscriptionCodes.VIP_SUBSCRIPTION_CODES
                }
            } else if (state.selectedBrand != Brand.MARVEL && state.subscriptionLevel == SubscriptionLevel.PRO) {
                // Pro users are only offered the VIP subscriptions.
                it.code in SubscriptionCodes.VIP_SUBSCRIPTION_CODES
            } else if (state.subscriptionLevel == SubscriptionLevel.LEGACY) {
                // Legacy users are offered the legacy yearly subscription or the VIP subscriptions.
                (it.code == "zombiesrun.subs.legacy.year.2021") || (it.code in SubscriptionCodes.VIP_SUBSCRIPTION_CODES)
            } else {
                // Any other mix, such as Marvel with PRO, offers no products.
                false
            }
        }.map {
            // Flag VIP products and attach a generated product id.
            ExtendedProduct(
                it,
                it.code in SubscriptionCodes.VIP_SUBSCRIPTION_CODES,
                generateProductId(it.code, it.offerToken)
            )
        }.sortedBy { it.product.priceRawValue }

        // An empty source list, or one with no matching codes, still emits ProductsLoaded with an
        // empty list. Order is ascending by price, and equal prices keep their source order.
        collector.emit(MembershipOnboardingAction.ProductsLoaded(filteredProducts))
    }
}
