/*
 * Stores an action; on each call the action and given WorkoutState go to a WorkoutReducer helper,
 * and its value is returned.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda26(val action: WorkoutAction) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$7iCDbS0MIN7YS4mr7V1HFNuF17A`(action, state)
    }
}
