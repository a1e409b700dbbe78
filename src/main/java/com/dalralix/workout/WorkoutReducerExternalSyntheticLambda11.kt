/*
 * Effect that keeps a reducer and an action; invoke returns the Flow of WorkoutAction built by a
 * WorkoutReducer helper from those two values.
 */
package com.dalralix.workout

import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow

class WorkoutReducerExternalSyntheticLambda11(
    val reducer: WorkoutReducer,
    val action: WorkoutAction
) : Effect<WorkoutAction> {

    override fun invoke(): Flow<WorkoutAction> {
        return WorkoutReducer.`$r8$lambda$3rECv25uIYeF_tcAiJQUNSDORUs`(reducer, action)
    }
}
