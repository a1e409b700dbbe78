/*
 * Keeps one WorkoutAction; each call forwards it and the incoming WorkoutState to a WorkoutReducer
 * helper and returns the outcome.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda30(val action: WorkoutAction) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$4GPACqGcbFrQG_u_z6Lw488h1zg`(action, state)
    }
}
