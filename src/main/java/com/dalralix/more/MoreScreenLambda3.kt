/*
 * Binds one MoreViewModel to moreScreenLambda3 as a no-argument callback.
 */
package com.dalralix.more

internal class MoreScreenLambda3(
    private val model: MoreViewModel
) : Function0<Unit> {
        override operator fun invoke() = moreScreenLambda3(model)
    }
