/*
 * Adapts a collector of discount-availability actions so it accepts plain Boolean values, wrapping
 * each value in an action before forwarding it.
 */
package com.dalralix.membership

import kotlinx.coroutines.flow.FlowCollector

internal class DiscountChangedCollector(
    private val collector: FlowCollector<MembershipOnboardingAction.DiscountAvailabilityChanged>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        collector.emit(MembershipOnboardingAction.DiscountAvailabilityChanged(value))
    }
}
