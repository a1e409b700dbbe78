/*
 * Holds one GycRunRepository and, on each call, passes it together with the argument cast to
 * String? to GycRunRepository.r8LambdaHAXXGmUs14FOYbCzr1ByDg7_eJg.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import kotlin.jvm.functions.Function1

class GycRunRepositoryExternalSyntheticLambda3(val repository: GycRunRepository) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any = GycRunRepository.r8LambdaHAXXGmUs14FOYbCzr1ByDg7_eJg(
        repository,
        p1 as String?,
    )
}
