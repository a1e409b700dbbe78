/*
 * Binds one MoreViewModel to moreScreenLambda23 as a no-argument callback.
 */
package com.dalralix.more

internal class MoreScreenLambda23(
    private val model: MoreViewModel
) : Function0<Unit> {
        override operator fun invoke() = moreScreenLambda23(model)
    }
