/*
 * Casts its argument to ActiveRunState and returns what reduce$lambda$3 makes of it; any other
 * argument type throws ClassCastException.
 */
package com.dalralix.activerun

class ActiveRunReducerExternalSyntheticLambda3 : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return ActiveRunReducer.`reduce$lambda$3`(obj as ActiveRunState)
    }
}
