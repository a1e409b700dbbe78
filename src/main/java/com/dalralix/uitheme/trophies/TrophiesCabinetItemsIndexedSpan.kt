/*
 * Computes each grid item's span by giving the span function the scope, the index and the item
 * stored at that index.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class TrophiesCabinetItemsIndexedSpan(
    private val span: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // An index outside items throws here before span is called.
        return this.span.invoke(scope, index, items[index])
    }
}
