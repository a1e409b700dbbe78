/*
 * Captures nothing; invoke passes the supplied WorkoutState to a WorkoutReducer helper and returns
 * its value.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda33 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$CowthHKAPa7JUKgl0nzlxUpgh_M`(state)
    }
}
