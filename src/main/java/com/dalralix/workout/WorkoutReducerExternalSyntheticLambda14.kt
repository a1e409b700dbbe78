/*
 * Captures nothing; invoke hands the supplied WorkoutState to a WorkoutReducer helper and returns
 * the result as given.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda14 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$Tpg0DFtR6ezuHHoJnXx5wBfZbWo`(state)
    }
}
