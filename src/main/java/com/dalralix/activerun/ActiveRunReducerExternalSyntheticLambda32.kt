/*
 * An Effect that holds an action and a reducer and does nothing until invoked; invoking it returns
 * the action flow from reduce$lambda$32, with the action passed first.
 */
package com.dalralix.activerun

import com.dalralix.kmmposable.Effect

import kotlinx.coroutines.flow.Flow

class ActiveRunReducerExternalSyntheticLambda32(
    @JvmField val action: ActiveRunAction,
    @JvmField val reducer: ActiveRunReducer
) : Effect<ActiveRunAction> {
    override fun invoke(): Flow<ActiveRunAction> {
        return ActiveRunReducer.`reduce$lambda$32`(this.action, this.reducer)
    }
}
