/*
 * Has no stored values; invoke sends the incoming WorkoutState to a WorkoutReducer helper and
 * returns what comes back.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda6 : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$fWcUYPDquYH8__LvBE8s8hau_qc`(state)
    }
}
