/*
 * Copies the state with the LoginStatusLoaded flag negated, so a loaded true is stored as false.
 */
package com.dalralix.membership

internal class InvertLoginStatus(private val action: MembershipAction) :
    (MembershipState) -> MembershipState {

    override fun invoke(state: MembershipState): MembershipState {
        // Any action other than LoginStatusLoaded throws ClassCastException here.
        return state.copy(
            isLoggedIn = !(action as MembershipAction.LoginStatusLoaded).isLoggedIn
        )
    }

}
