/*
 * Stores a single action; each call sends it with the supplied WorkoutState to a WorkoutReducer
 * helper and returns the outcome.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda22(val action: WorkoutAction) : Function1<WorkoutState, Any?> {

    override fun invoke(state: WorkoutState): Any? {
        return WorkoutReducer.`$r8$lambda$bfwHPL5JxZVQ4Nyif4j_cPxGDNw`(action, state)
    }
}
