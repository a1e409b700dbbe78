/*
 * Supplies RowScope content through moreScreenLambda19. It passes the captured pair list and index
 * first, then the scope, Composer and Int as given.
 */
package com.dalralix.more

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

internal class MoreScreenLambda19(
    private val items: List<Pair<String, String>>,
    private val index: Int
) : Function3<RowScope, Composer?, Int, Unit> {
        override operator fun invoke(p1: RowScope, p2: Composer?, p3: Int) = moreScreenLambda19(items, index,
        p1, p2, p3)
    }
