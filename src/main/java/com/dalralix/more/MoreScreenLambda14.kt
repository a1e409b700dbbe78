/*
 * Wraps another Boolean callback and hands it, with each incoming Boolean, to moreScreenLambda14.
 */
package com.dalralix.more

internal class MoreScreenLambda14(
    private val function: Function1<Boolean, Unit>
) : Function1<Boolean, Unit> {
        override operator fun invoke(p1: Boolean) = moreScreenLambda14(function, p1)
    }
