/*
 * Has no fields; every WorkoutState passed to invoke is forwarded to a WorkoutReducer helper,
 * whose result is returned.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda19 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$gpu7PieJs_pn3MCiM3Z6M486CrQ`(state)
    }
}
