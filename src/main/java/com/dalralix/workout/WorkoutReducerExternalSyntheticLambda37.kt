/*
 * Has no fields; invoke forwards the incoming WorkoutState to a WorkoutReducer helper and returns
 * its result.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda37 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$R4DfazO7gBG9CZubeds2yB8QmSQ`(state)
    }
}
