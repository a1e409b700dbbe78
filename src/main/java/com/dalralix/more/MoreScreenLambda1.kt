/*
 * Binds one MoreViewModel to moreScreenLambda1 so it can run as a no-argument callback.
 */
package com.dalralix.more

internal class MoreScreenLambda1(
    private val model: MoreViewModel
) : Function0<Unit> {
        override operator fun invoke() = moreScreenLambda1(model)
    }
