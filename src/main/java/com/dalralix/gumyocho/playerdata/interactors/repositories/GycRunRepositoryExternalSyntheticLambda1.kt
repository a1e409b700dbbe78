/*
 * Forwards ten untyped arguments to GycRunRepository.r8LambdaKdrfR_4HBoqoIJgD91JKputKK40, each
 * cast by position, and returns that call's result.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import kotlin.jvm.functions.Function10

class GycRunRepositoryExternalSyntheticLambda1 : Function10<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    /**
     * p1 and p5 must be non-null Strings or the cast throws. The remaining slots accept null, and
     * any slot holding another runtime type throws ClassCastException.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
        p7: Any?,
        p8: Any?,
        p9: Any?,
        p10: Any?
    ): Any = GycRunRepository.r8LambdaKdrfR_4HBoqoIJgD91JKputKK40(
        p1 as String,
        p2 as Long?,
        p3 as String?,
        p4 as Boolean?,
        p5 as String,
        p6 as Long?,
        p7 as Long?,
        p8 as Long?,
        p9 as Long?,
        p10 as Int?
    )
}
