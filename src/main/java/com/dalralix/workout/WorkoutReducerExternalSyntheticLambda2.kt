/*
 * Keeps no state; invoke passes its WorkoutState argument to a WorkoutReducer helper and returns
 * the helper's result.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda2 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$5DgkTtKQngH0dv1iiz3CtTYxp2E`(state)
    }
}
