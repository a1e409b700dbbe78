/*
 * Turns moreScreenLambda21 into a no-argument callback that holds one MoreViewModel.
 */
package com.dalralix.more

internal class MoreScreenLambda21(
    private val model: MoreViewModel
) : Function0<Unit> {
        override operator fun invoke() = moreScreenLambda21(model)
    }
