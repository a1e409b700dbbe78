/*
 * An Effect holding a reducer and a state; invoking it returns reducer.lambda0 applied to that
 * state.
 */
package com.dalralix.membership

import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow

class MembershipReducerLambda0(private val reducer: MembershipReducer, private val state: MembershipState) : Effect {
    override fun invoke(): Flow<*> = reducer.lambda0(state)
}
