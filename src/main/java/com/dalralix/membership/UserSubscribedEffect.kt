/*
 * Emits UserSubscribedToMembership into the given collector when the captured state has a
 * subscription level other than NONE.
 */
package com.dalralix.membership

import kotlinx.coroutines.flow.FlowCollector

internal class UserSubscribedEffect(private val state: MembershipState) : suspend (FlowCollector<MembershipAction>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<MembershipAction>) {
        // This reads the state fixed at construction, not a later one, and emits nothing at NONE.
        if (state.subscriptionLevel != SubscriptionLevel.NONE) {
            collector.emit(MembershipAction.UserSubscribedToMembership)
        }
    }
}
