/*
 * Forwards each state, with the captured reducer, to reduce_lambda15 unchanged.
 */
package com.dalralix.membership

class MembershipReducerLambda15(private val reducer: MembershipReducer) : Function1<MembershipState, Any> {
    override fun invoke(s: MembershipState): Any = reduce_lambda15(reducer, s)
}
