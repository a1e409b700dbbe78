/*
 * Passes the captured reducer and Mutable, then each state, to reduce_lambda9 and returns its
 * result.
 */
package com.dalralix.membership

import com.dalralix.kmmposable.Mutable

class MembershipReducerLambda9(private val reducer: MembershipReducer, private val mutable: Mutable) : Function1<MembershipState, Any> {
    override fun invoke(s: MembershipState): Any = reduce_lambda9(reducer, mutable, s)
}
