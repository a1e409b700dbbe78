/*
 * Keeps one WorkoutAction; invoke passes that action first and the given WorkoutState second to a
 * WorkoutReducer helper, then returns its result.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda21(val action: WorkoutAction) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$r25hLFfYVl1b3a1Gv5s37XNIr6k`(action, state)
    }
}
