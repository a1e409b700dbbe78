/*
 * Keeps no state; invoke hands its WorkoutState argument to a WorkoutReducer helper and returns
 * the result unchanged.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda39 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$oC3IkJPqGful87b_ZOaK_X26syM`(state)
    }
}
