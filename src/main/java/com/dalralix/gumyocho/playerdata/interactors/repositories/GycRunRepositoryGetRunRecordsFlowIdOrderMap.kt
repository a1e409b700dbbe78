/*
 * Wraps a flow of run-record lists so that each list reaches the downstream collector reordered to
 * follow ids. Collecting this flow collects the wrapped flow once. Each upstream emission is
 * sorted and re-emitted in the same coroutine.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import com.dalralix.gumyocho.models.playerdata.GycRunRecordListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GycRunRepositoryGetRunRecordsFlowIdOrderMap(
    private val unsafeTransform: Flow<List<GycRunRecordListItem>>,
    private val ids: Collection<Long>
) : Flow<List<GycRunRecordListItem>> {
    override suspend fun collect(collector: FlowCollector<List<GycRunRecordListItem>>) {
        unsafeTransform.collect(object : FlowCollector<List<GycRunRecordListItem>> {
            // The id-to-position map is rebuilt on every emission. For ids [7, 3, 9] it is {7=0,
            // 3=1, 9=2}, so items with localIds 9, 7, 3 come out as 7, 3, 9. A localId absent from
            // ids maps to null, which compareValues sorts before every index. A duplicated id
            // keeps its last position.
            override suspend fun emit(value: List<GycRunRecordListItem>) {
                // Re-sort each emitted list so it follows the order of the requested ids
                val transform = value.sortedWith(
                    GycRunRepositoryGetRunRecordsFlowIdOrderComparator(
                        ids.withIndex().associate { it.value to it.index }
                    )
                )
                collector.emit(transform)
            }
        })
    }
}
