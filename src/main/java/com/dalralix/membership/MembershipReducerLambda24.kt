/*
 * Forwards each state, with the captured reducer, to reduce_lambda24 unchanged.
 */
package com.dalralix.membership

class MembershipReducerLambda24(private val reducer: MembershipReducer) : Function1<MembershipState, Any> {
    override fun invoke(s: MembershipState): Any = reduce_lambda24(reducer, s)
}
