/*
 * Passes the captured reducer and action, then each state, to reduce_lambda18 and returns its
 * result.
 */
package com.dalralix.membership

class MembershipReducerLambda18(private val reducer: MembershipReducer, private val action: MembershipAction) : Function1<MembershipState, Any> {
    override fun invoke(s: MembershipState): Any = reduce_lambda18(reducer, action, s)
}
