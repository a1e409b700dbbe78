/*
 * Forwards each state to the captured reducer's lambda1 and returns its result.
 */
package com.dalralix.membership

class MembershipReducerLambda1(private val reducer: MembershipReducer) : Function1<MembershipState, Any> {
    override fun invoke(s: MembershipState): Any = reducer.lambda1(s)
}
