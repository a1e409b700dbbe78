/*
 * Copies the state, taking isUnified and subscriptionLevel from one SubscriptionLevelLoaded action
 * so both fields change together.
 */
package com.dalralix.membership

internal class SubscriptionLevelMutation(private val action: MembershipAction) : (MembershipState) -> MembershipState {
    override fun invoke(state: MembershipState): MembershipState =
        (action as MembershipAction.SubscriptionLevelLoaded).let {
            state.copy(
                isUnified = it.isUnified,
                subscriptionLevel = it.subscriptionLevel
            )
        }
}
