/*
 * Casts its argument to ActiveRunState and passes it, after the captured action, to
 * ActiveRunReducer.reduce$lambda$1; any other argument type throws ClassCastException.
 */
package com.dalralix.activerun

class ActiveRunReducerExternalSyntheticLambda1(@JvmField val action: ActiveRunAction) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return ActiveRunReducer.`reduce$lambda$1`(this.action, obj as ActiveRunState)
    }
}
