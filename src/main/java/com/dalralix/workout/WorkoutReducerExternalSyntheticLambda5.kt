/*
 * Captures nothing; each call passes the given WorkoutState to a WorkoutReducer helper and returns
 * that helper's result.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda5 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$HBjD11MLbt_aJwxxZvtT716gMhY`(state)
    }
}
