/*
 * Passes the captured action, then the reducer, then each state to reduce_lambda22 in that order.
 */
package com.dalralix.membership

class MembershipReducerLambda22(private val action: MembershipAction, private val reducer: MembershipReducer) : Function1<MembershipState, Any> {
    override fun invoke(s: MembershipState): Any = reduce_lambda22(action, reducer, s)
}
