/*
 * Wraps moreScreenLambda0 as a no-argument callback object that captures no state.
 */
package com.dalralix.more

internal class MoreScreenLambda0 :
    Function0<Unit> {
        override operator fun invoke() = moreScreenLambda0()
    }
