/*
 * Turns a source of product lists into product-loaded actions filtered by onboarding state.
 */
package com.dalralix.membership

import com.dalralix.subscriptions.billing.Product

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProductsFlow(
    private val source: Flow<List<Product>>,
    private val state: MembershipOnboardingState
) : Flow<MembershipOnboardingAction> {
    override suspend fun collect(
        collector: FlowCollector<MembershipOnboardingAction>
    ) {
        // Every emitted list is filtered against the one state object given at construction.
        source.collect(ProductFilterCollector(collector, state))
    }
}
