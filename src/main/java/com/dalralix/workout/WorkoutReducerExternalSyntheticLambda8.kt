/*
 * Stores a Mutable<WorkoutState>; each call forwards it first and the incoming WorkoutState second
 * to a WorkoutReducer helper, then returns the helper's result.
 */
package com.dalralix.workout

import com.dalralix.kmmposable.Mutable

class WorkoutReducerExternalSyntheticLambda8(val mutable: Mutable<WorkoutState>) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$UcImNFKk5A_zImHyig7AlTp8EAg`(mutable, state)
    }
}
