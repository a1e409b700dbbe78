package com.dalralix.membership

import kotlinx.coroutines.flow.FlowCollector

internal class SubscribedMembershipEffect(
    private val state: MembershipOnboardingState
) {
    suspend operator fun invoke(collector: FlowCollector<MembershipOnboardingAction>) {
        // Every level except FREE emits, including LEGACY. FREE emits nothing.
        if (state.subscriptionLevel != SubscriptionLevel.FREE) {
            collector.emit(MembershipOnboardingAction.UserSubscribedToMembership)
        }
    }
}
