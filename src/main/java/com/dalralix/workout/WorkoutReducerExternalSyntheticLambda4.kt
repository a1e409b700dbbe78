/*
 * Stores only a reducer; invoke passes it with each incoming WorkoutState to a WorkoutReducer
 * helper and returns the result.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda4(val reducer: WorkoutReducer) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$VGgsPPVHHAFx_iAfHEcWcWIa8Tw`(reducer, state)
    }
}
