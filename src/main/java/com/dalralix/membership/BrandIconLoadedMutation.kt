/*
 * Copies the state, setting brandLogo from a BrandIconLoaded action.
 */
package com.dalralix.membership

internal class BrandIconLoadedMutation(private val action: MembershipAction) : (MembershipState) -> MembershipState {
    override fun invoke(state: MembershipState): MembershipState =
        state.copy(
            brandLogo = (action as MembershipAction.BrandIconLoaded).logo
        )
}
