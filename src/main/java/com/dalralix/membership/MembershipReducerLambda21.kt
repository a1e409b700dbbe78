/*
 * Forwards each state, with the captured action, to reduce_lambda21 unchanged.
 */
package com.dalralix.membership

class MembershipReducerLambda21(private val action: MembershipAction) : Function1<MembershipState, Any> {
    override fun invoke(s: MembershipState): Any = reduce_lambda21(action, s)
}
