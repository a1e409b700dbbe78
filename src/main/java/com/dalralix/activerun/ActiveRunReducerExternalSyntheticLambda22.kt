/*
 * An Effect that holds a reducer and an action and does nothing until invoked; invoking it returns
 * the action flow that reduce$lambda$22 builds, with the reducer passed first.
 */
package com.dalralix.activerun

import com.dalralix.kmmposable.Effect

import kotlinx.coroutines.flow.Flow

class ActiveRunReducerExternalSyntheticLambda22(
    @JvmField val reducer: ActiveRunReducer,
    @JvmField val action: ActiveRunAction
) : Effect<ActiveRunAction> {
    override fun invoke(): Flow<ActiveRunAction> {
        return ActiveRunReducer.`reduce$lambda$22`(this.reducer, this.action)
    }
}
