/*
 * Casts its argument to ActiveRunState and passes it to reduce$lambda$25 after the captured action
 * and reducer, in that order; any other type throws.
 */
package com.dalralix.activerun

class ActiveRunReducerExternalSyntheticLambda25(
    @JvmField val action: ActiveRunAction,
    @JvmField val reducer: ActiveRunReducer
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return ActiveRunReducer.`reduce$lambda$25`(this.action, this.reducer, obj as ActiveRunState)
    }
}
