/*
 * Merges several flows of download rows into one flow, where each emission joins the latest list
 * from every source in array order.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.contentstore.db.SelectDownloadedWithFileSizeInParentUri

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

// Combines the latest results of all chunk flows into one concatenated list
internal class DownloadedWithFileSizeUrisFlow constructor(
    private val `$flowArray`: Array<Flow<List<SelectDownloadedWithFileSizeInParentUri>>>
) : Flow<List<SelectDownloadedWithFileSizeInParentUri>> {
    public override suspend fun  collect(collector: FlowCollector<List<SelectDownloadedWithFileSizeInParentUri>>) {
        // combine waits until every source has emitted once, then emits again whenever any source
        // emits. For example, latest lists of 2 and 3 rows give one list of 5 rows.
        combine(*`$flowArray`) { lists ->
            buildList {
                for (list in lists) {
                    addAll(list)
                }
            }
        }.collect(collector)
    }
}
