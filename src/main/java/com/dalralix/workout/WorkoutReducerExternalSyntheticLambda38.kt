/*
 * Captures nothing; each WorkoutState passed in goes to a WorkoutReducer helper, and the helper's
 * value is returned.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda38 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$mgf_13jn7XQWbjMFgbbfaZ7ZKa4`(state)
    }
}
