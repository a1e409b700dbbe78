/*
 * Hands its argument, cast to MutableSet, to healthConnectViewLambda0, and element types are not
 * checked by the cast.
 */
package com.dalralix.uitheme.more

import kotlin.jvm.functions.Function1

class HealthConnectViewLambda0 : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? {
        return healthConnectViewLambda0(p1 as MutableSet<Any>)
    }
}
