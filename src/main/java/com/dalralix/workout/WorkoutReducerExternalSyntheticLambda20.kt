/*
 * Holds a reducer and an action; invoke forwards them with the incoming WorkoutState to a
 * WorkoutReducer helper and returns what it yields.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda20(
    val reducer: WorkoutReducer,
    val action: WorkoutAction
) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$ynGeyT8m6G7q2tKLJ5cALJUr1zk`(reducer, action, state)
    }
}
