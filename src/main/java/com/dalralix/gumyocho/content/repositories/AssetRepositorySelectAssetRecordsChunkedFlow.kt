/*
 * Merges several flows of asset record lists into one flow that emits a single flattened list
 * whenever any source emits.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.contentstore.db.AssetRecord

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/** Combines the chunked record flows into one list */
internal class AssetRepositorySelectAssetRecordsChunkedFlow(
    private val flowArray: Array<Flow<List<AssetRecord>>>
) : Flow<List<AssetRecord>> {
    override suspend fun collect(collector: FlowCollector<List<AssetRecord>>) {
        // Nothing is emitted until every source flow has emitted once; after that, each new value
        // is flattened with the latest lists of the other flows, in array order.
        combine(flowArray.asIterable()) {
            value: Array<List<AssetRecord>> -> value.flatten()
        }.collect(collector)
    }
}
