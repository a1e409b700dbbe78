/*
 * Presents a Boolean source flow as a flow of discount-availability actions, converting each
 * emitted value through DiscountChangedCollector whenever it is collected.
 */
package com.dalralix.membership

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class DiscountChangedFlow(
    private val source: Flow<Boolean>
) : Flow<MembershipOnboardingAction.DiscountAvailabilityChanged> {
    override suspend fun collect(
        collector: FlowCollector<MembershipOnboardingAction.DiscountAvailabilityChanged>
    ) {
        source.collect(DiscountChangedCollector(collector))
    }
}
