/*
 * Adapts a Memberships flow into SubscriptionLevelLoaded actions: collecting it collects the
 * source through a new SubscriptionLevelCollector, which maps each value for the fixed brand.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.models.Brand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionLevelFlow(
    private val source: Flow<Memberships>,
    private val brand: Brand
) : Flow<MembershipOnboardingAction.SubscriptionLevelLoaded> {
    override suspend fun collect(collector: FlowCollector<MembershipOnboardingAction.SubscriptionLevelLoaded>) =
        source.collect(SubscriptionLevelCollector(collector, brand))
}
