/*
 * Holds one WorkoutAction; invoke passes it along with the incoming WorkoutState to a
 * WorkoutReducer helper and returns the result.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda25(val action: WorkoutAction) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$A1sT3ZY8riR0qTACYo7C7qC_LO8`(action, state)
    }
}
