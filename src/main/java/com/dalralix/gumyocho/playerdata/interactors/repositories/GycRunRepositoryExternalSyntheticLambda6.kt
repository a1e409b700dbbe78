/*
 * Captures an id collection and a GycRunRepository at construction. The call to
 * GycRunRepository.r8LambdaNHX9aWA9WHAdESz2s_QWfx3uxZE with both values is deferred until invoke
 * runs.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import kotlin.jvm.functions.Function0

class GycRunRepositoryExternalSyntheticLambda6(
    val collection: Collection<Long>,
    val repository: GycRunRepository
) : Function0<Any?> {
    override fun invoke(): Any = GycRunRepository.r8LambdaNHX9aWA9WHAdESz2s_QWfx3uxZE(
        collection,
        repository,
    )
}
