/*
 * Copies the state, replacing remainingFreeTrialDays with the count from a RemainingFreeTrialDays
 * action.
 */
package com.dalralix.membership

internal class FreeTrialDaysMutation(private val action: MembershipAction) : (MembershipState) -> MembershipState {
    override fun invoke(state: MembershipState): MembershipState =
        state.copy(
            remainingFreeTrialDays = (action as MembershipAction.RemainingFreeTrialDays).freeTrialDays
        )
}
