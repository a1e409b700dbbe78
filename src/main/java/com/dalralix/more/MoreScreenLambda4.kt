/*
 * Binds one MoreViewModel to moreScreenLambda4 as a no-argument callback.
 */
package com.dalralix.more

internal class MoreScreenLambda4(
    private val model: MoreViewModel
) : Function0<Unit> {
        override operator fun invoke() = moreScreenLambda4(model)
    }
