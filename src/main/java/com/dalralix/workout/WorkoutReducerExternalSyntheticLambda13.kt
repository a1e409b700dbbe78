/*
 * Keeps no fields; invoke forwards its WorkoutState argument to a WorkoutReducer helper and
 * returns that helper's value.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda13 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$PyqHlKxP_A_4CP2i_7jaiGuGZGo`(state)
    }
}
