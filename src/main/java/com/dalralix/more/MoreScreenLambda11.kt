/*
 * Lets moreScreenLambda11 serve as ColumnScope content. The captured model is passed first, then
 * the scope, Composer and Int exactly as received.
 */
package com.dalralix.more

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

internal class MoreScreenLambda11(
    private val model: MoreViewModel
) : Function3<ColumnScope, Composer?, Int, Unit> {
        override operator fun invoke(p1: ColumnScope, p2: Composer?, p3: Int) = moreScreenLambda11(model, p1, p2, p3)
    }
