/*
 * An Effect that holds a reducer, a Mutable ActiveRunState and the action it was created for, then
 * forwards all three to reduce$lambda$11 when invoked. It returns that method's action flow, and
 * the order of the fields matches the order of that method's parameters.
 */
package com.dalralix.activerun

import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable

import kotlinx.coroutines.flow.Flow

class ActiveRunReducerExternalSyntheticLambda11(
    @JvmField val reducer: ActiveRunReducer,
    @JvmField val mutable: Mutable<ActiveRunState>,
    @JvmField val action: ActiveRunAction
) : Effect<ActiveRunAction> {
    override fun invoke(): Flow<ActiveRunAction> {
        return ActiveRunReducer.`reduce$lambda$11`(this.reducer, this.mutable, this.action)
    }
}
