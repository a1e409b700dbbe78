/*
 * Casts its argument to ActiveRunState and returns what reduce$lambda$6 makes of it; any other
 * argument type throws ClassCastException.
 */
package com.dalralix.activerun

class ActiveRunReducerExternalSyntheticLambda6 : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return ActiveRunReducer.`reduce$lambda$6`(obj as ActiveRunState)
    }
}
