/*
 * Effect holding a reducer and a Mutable<WorkoutState> but no action; invoke returns the Flow of
 * WorkoutAction that a WorkoutReducer helper builds from those two.
 */
package com.dalralix.workout

import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import kotlinx.coroutines.flow.Flow

class WorkoutReducerExternalSyntheticLambda34(
    val reducer: WorkoutReducer,
    val mutable: Mutable<WorkoutState>
) : Effect<WorkoutAction> {

    override fun invoke(): Flow<WorkoutAction> {
        return WorkoutReducer.`$r8$lambda$G0p_rC7NLOlN9fDWMTd7Wtp1qI8`(reducer, mutable)
    }
}
