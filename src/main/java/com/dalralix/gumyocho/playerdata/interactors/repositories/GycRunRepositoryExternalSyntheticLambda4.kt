/*
 * Holds one GycRunRepository and passes it with the argument cast to Set<Long> to
 * GycRunRepository.r8LambdaLWKV_bXjkWCtwoNm59q9V5Trqp4. A null argument throws, and element types
 * are not checked by the cast.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import kotlin.jvm.functions.Function1

class GycRunRepositoryExternalSyntheticLambda4(val repository: GycRunRepository) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any = GycRunRepository.r8LambdaLWKV_bXjkWCtwoNm59q9V5Trqp4(
        repository,
        p1 as Set<Long>,
    )
}
