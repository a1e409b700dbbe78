/*
 * Stores a single action; invoke sends it with the incoming WorkoutState to a WorkoutReducer
 * helper and returns what it gives back.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda29(val action: WorkoutAction) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$6aRwPo8t7TvTA25NWpioYP3xeqs`(action, state)
    }
}
