/*
 * Provides RowScope content through moreScreenLambda26. It forwards the captured pair list and
 * index, followed by the scope, Composer and Int unchanged.
 */
package com.dalralix.more

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

internal class MoreScreenLambda26(
    private val items: List<Pair<String, String>>,
    private val index: Int
) : Function3<RowScope, Composer?, Int, Unit> {
        override operator fun invoke(p1: RowScope, p2: Composer?, p3: Int) = moreScreenLambda26(items, index,
        p1, p2, p3)
    }
