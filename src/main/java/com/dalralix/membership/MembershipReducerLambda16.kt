/*
 * Forwards each state, with the captured action, to reduce_lambda16 unchanged.
 */
package com.dalralix.membership

class MembershipReducerLambda16(private val action: MembershipAction) : Function1<MembershipState, Any> {
    override fun invoke(s: MembershipState): Any = reduce_lambda16(action, s)
}
