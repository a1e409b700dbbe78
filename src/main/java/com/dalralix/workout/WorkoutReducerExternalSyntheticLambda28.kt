/*
 * Keeps one WorkoutAction; invoke forwards that action and the supplied WorkoutState to a
 * WorkoutReducer helper, returning its result.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda28(val action: WorkoutAction) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$C6XnFzGnvO2PySrfikDE8RdzLYA`(action, state)
    }
}
