/*
 * Produces a state copy whose isLoggedIn is false and is otherwise unchanged.
 */
package com.dalralix.membership

internal object ClearLoginNoEffects : (MembershipState) -> MembershipState {

    override fun invoke(state: MembershipState) = state.copy(
        isLoggedIn = false
    )

}
