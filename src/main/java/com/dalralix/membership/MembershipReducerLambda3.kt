/*
 * Captures nothing and forwards each state straight to reduce_lambda3.
 */
package com.dalralix.membership

class MembershipReducerLambda3 : Function1<MembershipState, Any> {
    override fun invoke(s: MembershipState): Any = reduce_lambda3(s)
}
