/*
 * Holds one action; invoke passes it together with the given WorkoutState to a WorkoutReducer
 * helper and returns the result.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda32(val action: WorkoutAction) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$4Fw0IgpxHBXYATXR9g1xfo_3yFk`(action, state)
    }
}
