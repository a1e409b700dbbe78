/*
 * Holds an action and a reducer; invoke passes both, then the given WorkoutState, to a
 * WorkoutReducer helper and returns its result.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda3(
    val action: WorkoutAction,
    val reducer: WorkoutReducer
) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$2q_vQhwhvKM6yZH_YgQkFL_Z3qw`(action, reducer, state)
    }
}
