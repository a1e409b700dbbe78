/*
 * Casts its argument to ActiveRunState and passes it, after the captured action, to
 * reduce$lambda$20, returning that result; any other type throws.
 */
package com.dalralix.activerun

class ActiveRunReducerExternalSyntheticLambda20(@JvmField val action: ActiveRunAction) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return ActiveRunReducer.`reduce$lambda$20`(this.action, obj as ActiveRunState)
    }
}
