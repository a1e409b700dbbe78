/*
 * Copies the state with isLoggedIn forced to false; other fields carry over.
 */
package com.dalralix.membership

internal object ClearLogin : (MembershipState) -> MembershipState {

    override fun invoke(state: MembershipState) = state.copy(
        isLoggedIn = false
    )

}
