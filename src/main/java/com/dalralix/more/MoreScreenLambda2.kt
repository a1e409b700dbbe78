/*
 * Binds a CoroutineScope and a MoreViewModel, in that order, to moreScreenLambda2 as a no-argument
 * callback.
 */
package com.dalralix.more

import kotlinx.coroutines.CoroutineScope

internal class MoreScreenLambda2(
    private val scope: CoroutineScope,
    private val model: MoreViewModel
) : Function0<Unit> {
        override operator fun invoke() = moreScreenLambda2(scope, model)
    }
