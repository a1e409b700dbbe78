/*
 * Adapts an untyped 18-argument function call onto
 * GycRunRepository.r8LambdaGujLrORDjv_XwCp0m4dA0Zjr1b8. It casts each argument by position to the
 * type that method takes and returns the method's result unchanged.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import kotlin.jvm.functions.Function18

class GycRunRepositoryExternalSyntheticLambda0 : Function18<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any> {
    /**
     * Only p1, p5, p17 and p18 are cast to non-null types, so a null in those slots throws before
     * the repository method runs. The other slots let null through, and a wrong runtime type in
     * any slot throws ClassCastException.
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
        p10: Any?,
        p11: Any?,
        p12: Any?,
        p13: Any?,
        p14: Any?,
        p15: Any?,
        p16: Any?,
        p17: Any?,
        p18: Any?
    ): Any = GycRunRepository.r8LambdaGujLrORDjv_XwCp0m4dA0Zjr1b8(
        p1 as String,
        p2 as Long?,
        p3 as String?,
        p4 as Boolean?,
        p5 as String,
        p6 as Int?,
        p7 as Int?,
        p8 as Int?,
        p9 as Long?,
        p10 as Long?,
        p11 as Long?,
        p12 as Long?,
        p13 as Int?,
        p14 as Double?,
        p15 as Boolean?,
        p16 as Boolean?,
        p17 as ByteArray,
        p18 as ByteArray
    )
}
