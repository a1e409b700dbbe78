/*
 * Holds no state, and each invoke casts p1 to Composer and p2 to Int, then returns
 * trophiesCabinetLambda6's result.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

class TrophiesCabinetLambda6 : Function2<Any, Any, Any?> {
    override fun invoke(p1: Any, p2: Any): Any? {
        return trophiesCabinetLambda6(p1 as Composer, p2 as Int)
    }
}
