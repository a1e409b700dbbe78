/*
 * Passes the captured action and each state to the reducer's lambda2 method and returns its
 * result.
 */
package com.dalralix.membership

class MembershipReducerLambda2(private val reducer: MembershipReducer, private val action: MembershipAction) : Function1<MembershipState, Any> {
    override fun invoke(s: MembershipState): Any = reducer.lambda2(action, s)
}
