/*
 * Copies the state with membershipUnlockItemToOpen set to null; nothing else changes.
 */
package com.dalralix.membership

internal object ClearPackageName : (MembershipState) -> MembershipState {

    override fun invoke(state: MembershipState) = state.copy(
        membershipUnlockItemToOpen = null
    )

}
