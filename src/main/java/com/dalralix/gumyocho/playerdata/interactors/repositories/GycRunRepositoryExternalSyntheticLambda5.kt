/*
 * Forwards its single argument, cast to Long?, to
 * GycRunRepository.r8LambdaWj9fdnKdqJJM3we0KkzgMSI4fS0. It calls through the class itself, so it
 * holds no repository instance.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import kotlin.jvm.functions.Function1

class GycRunRepositoryExternalSyntheticLambda5 : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any = GycRunRepository.r8LambdaWj9fdnKdqJJM3we0KkzgMSI4fS0(
        p1 as Long?,
    )
}
