/*
 * Effect holding a Mutable<WorkoutState>, a reducer and an action; invoke passes the three, in
 * that declared order, to a WorkoutReducer helper and returns the resulting Flow of WorkoutAction.
 */
package com.dalralix.workout

import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import kotlinx.coroutines.flow.Flow

class WorkoutReducerExternalSyntheticLambda27(
    val mutable: Mutable<WorkoutState>,
    val reducer: WorkoutReducer,
    val action: WorkoutAction
) : Effect<WorkoutAction> {

    override fun invoke(): Flow<WorkoutAction> {
        return WorkoutReducer.`$r8$lambda$1X6_jy5rSq1j7ObyQUL8hsIFlro`(mutable, reducer, action)
    }
}
