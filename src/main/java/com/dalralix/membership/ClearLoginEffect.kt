/*
 * Copies the state with isLoggedIn set to false, keeping the remaining fields.
 */
package com.dalralix.membership

internal object ClearLoginEffect : (MembershipState) -> MembershipState {

    override fun invoke(state: MembershipState) = state.copy(
        isLoggedIn = false
    )

}
