/*
 * Turns moreScreenLambda5 into a no-argument callback holding one MoreViewModel.
 */
package com.dalralix.more

internal class MoreScreenLambda5(
    private val model: MoreViewModel
) : Function0<Unit> {
        override operator fun invoke() = moreScreenLambda5(model)
    }
