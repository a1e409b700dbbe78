/*
 * Wraps another no-argument action so that invoking this object calls moreScreenLambda33 with it.
 */
package com.dalralix.more

internal class MoreScreenLambda33(
    private val action: Function0<Unit>
) : Function0<Unit> {
        override operator fun invoke() = moreScreenLambda33(action)
    }
