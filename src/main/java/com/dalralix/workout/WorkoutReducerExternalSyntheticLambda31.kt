/*
 * Effect that stores a reducer and an action; invoke returns the Flow of WorkoutAction that a
 * WorkoutReducer helper builds from those two values.
 */
package com.dalralix.workout

import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow

class WorkoutReducerExternalSyntheticLambda31(
    val reducer: WorkoutReducer,
    val action: WorkoutAction
) : Effect<WorkoutAction> {

    override fun invoke(): Flow<WorkoutAction> {
        return WorkoutReducer.`$r8$lambda$_gcLDoUBeQzSiviRj_OEfXnMS3g`(reducer, action)
    }
}
