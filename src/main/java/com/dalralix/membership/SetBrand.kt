/*
 * Copies the state with selectedBrand taken from an OnAppear action; other actions fail the cast.
 */
package com.dalralix.membership

internal class SetBrand(private val action: MembershipAction) : (MembershipState) -> MembershipState {

    override fun invoke(state: MembershipState) = state.copy(
        selectedBrand = (action as MembershipAction.OnAppear).brand
    )

}
