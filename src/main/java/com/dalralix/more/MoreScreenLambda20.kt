/*
 * Binds one MoreViewModel to moreScreenLambda20 as a no-argument callback.
 */
package com.dalralix.more

internal class MoreScreenLambda20(
    private val model: MoreViewModel
) : Function0<Unit> {
        override operator fun invoke() = moreScreenLambda20(model)
    }
