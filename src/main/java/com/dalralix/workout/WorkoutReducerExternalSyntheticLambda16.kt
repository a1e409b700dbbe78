/*
 * Captures a reducer and an action; on invoke, both go with the incoming WorkoutState to a
 * WorkoutReducer helper, whose result is returned.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda16(
    val reducer: WorkoutReducer,
    val action: WorkoutAction
) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$yhruIBy7dAEHJ5_cLAhh46GqLXI`(reducer, action, state)
    }
}
