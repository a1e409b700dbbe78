/*
 * Keeps one action; each call hands it and the given WorkoutState to a WorkoutReducer helper and
 * returns what that helper yields.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda36(val action: WorkoutAction) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$o9E6zvtdxc_pYGUoyyWlqgybjvk`(action, state)
    }
}
