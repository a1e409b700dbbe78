/*
 * Casts its argument to ActiveRunState and passes it to reduce$lambda$27 after the captured action
 * and reducer, in that order; any other type throws.
 */
package com.dalralix.activerun

class ActiveRunReducerExternalSyntheticLambda27(
    @JvmField val action: ActiveRunAction,
    @JvmField val reducer: ActiveRunReducer
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return ActiveRunReducer.`reduce$lambda$27`(this.action, this.reducer, obj as ActiveRunState)
    }
}
