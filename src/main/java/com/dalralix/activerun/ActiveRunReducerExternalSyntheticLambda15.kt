/*
 * Casts its argument to ActiveRunState and returns what reduce$lambda$15 makes of it; any other
 * argument type throws ClassCastException.
 */
package com.dalralix.activerun

class ActiveRunReducerExternalSyntheticLambda15 : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return ActiveRunReducer.`reduce$lambda$15`(obj as ActiveRunState)
    }
}
