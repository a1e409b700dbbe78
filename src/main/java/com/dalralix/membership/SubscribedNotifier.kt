/*
 * Emits UserSubscribedToMembership when the captured state's subscription level is anything other
 * than NONE, and emits nothing otherwise.
 */
package com.dalralix.membership

import kotlinx.coroutines.flow.FlowCollector

class SubscribedNotifier(
    private val state: MembershipState,
) {
    suspend fun emitTo(collector: FlowCollector<MembershipAction>) {
        fun <T> choose(
            then: T,
            otherwise: T,
        ): T = if (state.subscriptionLevel != SubscriptionLevel.NONE) then else otherwise

        // choose returns one of two suspend lambdas and the trailing call runs it, so only the
        // subscribed branch touches the collector.
        choose<suspend () -> Unit>(
            then = {
                collector.emit(MembershipAction.UserSubscribedToMembership)
            },
            otherwise = {
                // No action
            },
        )()
    }
}
