/*
 * Adapts a product list flow into membership actions: each collect wraps the downstream collector
 * in a MembershipProductsCollector bound to the given state, so every upstream list becomes one
 * ProductsLoaded.
 */
package com.dalralix.membership

import com.dalralix.subscriptions.billing.Product

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MembershipProductsFlow(
    private val upstream: Flow<List<Product>>,
    private val state: MembershipState,
) : Flow<MembershipAction> {
    override suspend fun collect(collector: FlowCollector<MembershipAction>) {
        upstream.collect(MembershipProductsCollector(collector, state))
    }
}
