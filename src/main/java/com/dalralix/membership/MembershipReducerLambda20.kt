/*
 * Captures nothing and forwards each state straight to reduce_lambda20.
 */
package com.dalralix.membership

class MembershipReducerLambda20 : Function1<MembershipState, Any> {
    override fun invoke(s: MembershipState): Any = reduce_lambda20(s)
}
