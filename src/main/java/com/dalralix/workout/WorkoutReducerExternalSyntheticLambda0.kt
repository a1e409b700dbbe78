/*
 * Holds one WorkoutAction and takes no arguments; invoke hands that action to a WorkoutReducer
 * helper and returns its result.
 */
package com.dalralix.workout

class WorkoutReducerExternalSyntheticLambda0(val action: WorkoutAction) : Function0<Any?> {

    override fun invoke(): Any? {
        return WorkoutReducer.`$r8$lambda$Eoyiy07ttDqGUzo6nxa0VTt2Uvo`(action)
    }
}
