/*
 * Casts its argument to ActiveRunState and passes it, after the captured reducer, to
 * reduce$lambda$5, returning that result; any other type throws.
 */
package com.dalralix.activerun

class ActiveRunReducerExternalSyntheticLambda5(@JvmField val reducer: ActiveRunReducer) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return ActiveRunReducer.`reduce$lambda$5`(this.reducer, obj as ActiveRunState)
    }
}
