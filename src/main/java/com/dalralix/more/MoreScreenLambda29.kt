/*
 * Binds a nullable MoreAdTarget state to moreScreenLambda29 as a no-argument callback.
 */
package com.dalralix.more

import androidx.compose.runtime.MutableState

internal class MoreScreenLambda29(
    private val state: MutableState<MoreAdTarget?>
) : Function0<Unit> {
        override operator fun invoke() = moreScreenLambda29(state)
    }
