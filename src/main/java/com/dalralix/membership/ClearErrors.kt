/*
 * Copies the state with both login and restore errors cleared to null.
 */
package com.dalralix.membership

internal object ClearErrors : (MembershipState) -> MembershipState {

    override fun invoke(state: MembershipState) = state.copy(
        loginError = null,
        restoreError = null
    )

}
