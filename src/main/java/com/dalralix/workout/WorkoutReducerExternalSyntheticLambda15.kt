/*
 * Effect storing a reducer and an action; invoke passes both to a WorkoutReducer helper and
 * returns the Flow of WorkoutAction it produces.
 */
package com.dalralix.workout

import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow

class WorkoutReducerExternalSyntheticLambda15(
    val reducer: WorkoutReducer,
    val action: WorkoutAction
) : Effect<WorkoutAction> {

    override fun invoke(): Flow<WorkoutAction> {
        return WorkoutReducer.`$r8$lambda$PxMd0HiKMCK1EsNYa6Ky7caQ8YA`(reducer, action)
    }
}
