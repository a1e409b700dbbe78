/*
 * Binds one MoreViewModel to moreScreenLambda17 for use as a no-argument callback.
 */
package com.dalralix.more

internal class MoreScreenLambda17(
    private val model: MoreViewModel
) : Function0<Unit> {
        override operator fun invoke() = moreScreenLambda17(model)
    }
