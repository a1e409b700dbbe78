/*
 * Passes two arguments, cast to List, to ActiveRunReducer.reduce$lambda$0 and returns its result;
 * an argument that is not a list throws ClassCastException.
 */
package com.dalralix.activerun

class ActiveRunReducerExternalSyntheticLambda0 : Function2<Any?, Any?, Any?> {
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        return ActiveRunReducer.`reduce$lambda$0`(obj as List<*>, obj2 as List<*>)
    }
}
