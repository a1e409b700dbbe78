/*
 * Captures nothing and forwards each state straight to reduce_lambda6.
 */
package com.dalralix.membership

class MembershipReducerLambda6 : Function1<MembershipState, Any> {
    override fun invoke(s: MembershipState): Any = reduce_lambda6(s)
}
