/*
 * Captures nothing; invoke forwards each WorkoutState to a WorkoutReducer helper and returns its
 * value.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda17 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$KoJTLG0wURxjvF9eb1DmHhd_9Hk`(state)
    }
}
