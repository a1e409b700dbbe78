/*
 * Stores a single WorkoutAction; invoke forwards it with the incoming WorkoutState to a
 * WorkoutReducer helper and returns the result.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda35(val action: WorkoutAction) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$2sOvCuOVfBE2OVPibfhnTtfsINQ`(action, state)
    }
}
