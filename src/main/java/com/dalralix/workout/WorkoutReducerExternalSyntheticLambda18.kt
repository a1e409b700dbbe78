/*
 * Stores a reducer and an action; invoke passes them, plus the given WorkoutState, to a
 * WorkoutReducer helper and returns its result.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda18(
    val reducer: WorkoutReducer,
    val action: WorkoutAction
) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$vGKgktUZSaylbjwIEUPwpp_3lpM`(reducer, action, state)
    }
}
