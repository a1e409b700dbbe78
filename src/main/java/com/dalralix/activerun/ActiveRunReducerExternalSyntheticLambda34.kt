/*
 * Casts its argument to ActiveRunState and passes it, after the captured action, to
 * reduce$lambda$34, returning that result; any other type throws.
 */
package com.dalralix.activerun

class ActiveRunReducerExternalSyntheticLambda34(@JvmField val action: ActiveRunAction) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return ActiveRunReducer.`reduce$lambda$34`(this.action, obj as ActiveRunState)
    }
}
