/*
 * Merges several document list flows into one. Once every chunk flow has emitted, each later
 * emission from any of them sends downstream the concatenation of all their latest lists, in array
 * order. The suppression allows calling the coroutines library's internal combine helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class SelectInUrisChunkedFlow(private val flowArray: Array<Flow<List<NcsDocument>>>,) : Flow<List<NcsDocument>> {
    override suspend fun collect(collector: FlowCollector<List<NcsDocument>>) {
        // Combines the latest result of every chunk query into one merged list
        collector.combineInternal(
            flowArray,
            { arrayOfNulls<List<NcsDocument>>(flowArray.size) }
        ) { chunks ->
            emit(chunks.toList().flatten())
        }
    }

}
