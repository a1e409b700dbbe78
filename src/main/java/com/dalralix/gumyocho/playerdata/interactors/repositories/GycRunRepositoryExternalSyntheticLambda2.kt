/*
 * Forwards four untyped arguments to GycRunRepository.r8Lambda1tPKqaYGI0a28j5x_SSb5DEFszw as
 * String?, Long?, String? and Boolean?. Nulls pass through, and only a wrong runtime type throws.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import kotlin.jvm.functions.Function4

class GycRunRepositoryExternalSyntheticLambda2 : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any =
        GycRunRepository.r8Lambda1tPKqaYGI0a28j5x_SSb5DEFszw(
            p1 as String?,
            p2 as Long?,
            p3 as String?,
            p4 as Boolean?,
        )
}
