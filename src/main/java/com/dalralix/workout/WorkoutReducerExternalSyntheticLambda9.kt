/*
 * Keeps no state; invoke hands the supplied WorkoutState to a WorkoutReducer helper and returns
 * its value.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda9 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$pMIE_P1KviT3VsGvABjZjXc425c`(state)
    }
}
