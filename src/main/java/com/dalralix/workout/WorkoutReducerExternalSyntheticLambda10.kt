/*
 * Keeps no state; invoke passes the incoming WorkoutState to a WorkoutReducer helper and returns
 * whatever comes back.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda10 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$xkdjDPd9GzBi1gIYwIGUrQuefRM`(state)
    }
}
