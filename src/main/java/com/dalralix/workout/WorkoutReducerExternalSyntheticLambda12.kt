/*
 * Function with no captured values; each call forwards the given WorkoutState to a WorkoutReducer
 * helper and returns its result.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda12 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$NhGwaBwyVwSb60xgmdYj53gPW8Y`(state)
    }
}
