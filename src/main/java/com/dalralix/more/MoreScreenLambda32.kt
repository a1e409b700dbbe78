/*
 * Lets moreScreenLambda32 act as LazyItemScope content. It passes the captured model ahead of the
 * item scope, Composer and Int.
 */
package com.dalralix.more

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class MoreScreenLambda32(
    private val model: MoreViewModel
) : Function3<LazyItemScope, Composer?, Int, Unit> {
        override operator fun invoke(p1: LazyItemScope, p2: Composer?, p3: Int) = moreScreenLambda32(model, p1,
        p2, p3)
    }
