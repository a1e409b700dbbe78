/*
 * Keeps no state; each WorkoutState given to invoke goes to a WorkoutReducer helper, and that
 * helper's result is returned.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda1 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$BAB4DNFTyU9UCvYuIbPS4oTfNqg`(state)
    }
}
