/*
 * Copies the state with membershipUnlockItemToOpen set to the packageName of a
 * MembershipUnlockItemTapped action; any other action throws ClassCastException.
 */
package com.dalralix.membership

internal class SetUnlockPackageName(private val action: MembershipAction) :
    (MembershipState) -> MembershipState {

    override fun invoke(state: MembershipState) = state.copy(
        membershipUnlockItemToOpen = (action as MembershipAction.MembershipUnlockItemTapped).packageName
    )

}
