/*
 * Casts its argument to ActiveRunState and passes it, after the captured action, to
 * reduce$lambda$29, returning that result; any other type throws.
 */
package com.dalralix.activerun

class ActiveRunReducerExternalSyntheticLambda29(@JvmField val action: ActiveRunAction) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return ActiveRunReducer.`reduce$lambda$29`(this.action, obj as ActiveRunState)
    }
}
