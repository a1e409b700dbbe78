/*
 * An Effect that holds a reducer and does nothing until invoked; invoking it returns the action
 * flow that reduce$lambda$28 builds from that reducer.
 */
package com.dalralix.activerun

import com.dalralix.kmmposable.Effect

import kotlinx.coroutines.flow.Flow

class ActiveRunReducerExternalSyntheticLambda28(@JvmField val reducer: ActiveRunReducer) : Effect<ActiveRunAction> {
    override fun invoke(): Flow<ActiveRunAction> {
        return ActiveRunReducer.`reduce$lambda$28`(this.reducer)
    }
}
