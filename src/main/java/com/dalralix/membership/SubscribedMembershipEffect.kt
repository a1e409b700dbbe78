package com.dalralix.membership

import kotlinx.coroutines.flow.FlowCollector

internal class SubscribedMembershipEffect(
    private val state: MembershipOnboardingState
) {
    suspend operator fun invoke(collector: FlowCollector<MembershipOnboardingAction>) {
        // Every level except NONE emits, including LEGACY. NONE emits nothing.
        if (state.subscriptionLevel != SubscriptionLevel.NONE) {
            collector.emit(MembershipOnboardingAction.UserSubscribedToMembership)
        }
    }
}
