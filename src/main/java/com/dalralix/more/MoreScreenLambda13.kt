/*
 * Adapts moreScreenLambda13 to a Boolean callback bound to one MoreViewModel.
 */
package com.dalralix.more

internal class MoreScreenLambda13(
    private val model: MoreViewModel
) : Function1<Boolean, Unit> {
        override operator fun invoke(p1: Boolean) = moreScreenLambda13(model, p1)
    }
