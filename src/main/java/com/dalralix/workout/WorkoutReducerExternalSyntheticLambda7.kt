/*
 * Holds one WorkoutAction; invoke passes that action and the given WorkoutState to a
 * WorkoutReducer helper and returns its result.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda7(val action: WorkoutAction) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$xM2eGHSISZ5d8PuG0JDH35PmevU`(action, state)
    }
}
