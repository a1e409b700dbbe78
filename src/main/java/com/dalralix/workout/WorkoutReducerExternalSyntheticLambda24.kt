/*
 * Captures nothing; invoke forwards the given WorkoutState to a WorkoutReducer helper and returns
 * that result.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda24 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$gfVn9hKUpyWNqtr9VcIn5ajhLYQ`(state)
    }
}
