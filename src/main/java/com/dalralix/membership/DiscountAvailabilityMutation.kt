/*
 * Copies the state, setting discountAvailable from the supportsDiscount flag of a
 * DiscountAvailabilityChanged action.
 */
package com.dalralix.membership

internal class DiscountAvailabilityMutation(private val action: MembershipAction) : (MembershipState) -> MembershipState {
    override fun invoke(state: MembershipState): MembershipState =
        state.copy(
            discountAvailable = (action as MembershipAction.DiscountAvailabilityChanged).supportsDiscount
        )
}
