package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsAsset

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class ChunkedBySizeFlow(
    private val flows: Array<Flow<List<NcsAsset>>>
) : Flow<List<NcsAsset>> {

    /**
     * Nothing is emitted until every chunk flow has emitted once. After that, any chunk change
     * re-emits the whole list, concatenated in array order.
     */
    override suspend fun collect(collector: FlowCollector<List<NcsAsset>>) {
        // Merges the latest result of every chunk into one list
        combine(*flows) { lists ->
            buildList {
                for (list in lists) {
                    addAll(list)
                }
            }
        }.collect(collector)
    }

}

/** Combines the latest list of every chunk's flow into one list, in array order. */
internal inline fun <reified T> Array<Flow<List<T>>>.chunkedBySizeFlow(): Flow<List<T>> =
    combine(*this) { lists -> lists.flatMap { it } }
