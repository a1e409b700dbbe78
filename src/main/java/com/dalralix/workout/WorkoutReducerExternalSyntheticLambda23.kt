/*
 * Function over WorkoutState that stores an action, a reducer and a Mutable<WorkoutState>; invoke
 * passes those three, then the incoming state, to one WorkoutReducer helper and returns its
 * result.
 */
package com.dalralix.workout

import com.dalralix.kmmposable.Mutable

class WorkoutReducerExternalSyntheticLambda23(
    val action: WorkoutAction,
    val reducer: WorkoutReducer,
    val mutable: Mutable<WorkoutState>
) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$3v71eJ6CvHHq4IiH0kbLPDoqvis`(action, reducer, mutable, state)
    }
}
