/*
 * Keeps no fields; invoke forwards the supplied WorkoutState to a WorkoutReducer helper and
 * returns its value.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda40 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$_ZYuQ7Cgl_vGVQwDDgRuHvGifq8`(state)
    }
}
