/*
 * Casts its argument to ActiveRunState and returns what reduce$lambda$9 makes of it; any other
 * argument type throws ClassCastException.
 */
package com.dalralix.activerun

class ActiveRunReducerExternalSyntheticLambda9 : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return ActiveRunReducer.`reduce$lambda$9`(obj as ActiveRunState)
    }
}
