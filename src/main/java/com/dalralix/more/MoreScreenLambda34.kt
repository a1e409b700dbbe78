/*
 * Acts as indexed LazyItemScope content for the captured pair list. Each call hands
 * moreScreenLambda34 the list, the item scope, the first Int argument, then the Composer and
 * trailing Int.
 */
package com.dalralix.more

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class MoreScreenLambda34(
    private val items: List<Pair<String, String>>
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
        override operator fun invoke(
            p1: LazyItemScope,
            p2: Int,
            p3: Composer?,
            p4: Int
        ) = moreScreenLambda34(items, p1, p2, p3, p4)
    }
