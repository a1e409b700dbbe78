/*
 * Casts its argument to ActiveRunState and passes it, after the captured reducer, to
 * reduce$lambda$13; any other argument type throws ClassCastException.
 */
package com.dalralix.activerun

class ActiveRunReducerExternalSyntheticLambda13(@JvmField val reducer: ActiveRunReducer) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return ActiveRunReducer.`reduce$lambda$13`(this.reducer, obj as ActiveRunState)
    }
}
