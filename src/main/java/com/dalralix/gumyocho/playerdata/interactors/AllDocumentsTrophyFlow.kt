/*
 * Wraps a source flow of trophy lists so that every emission passes through
 * AllDocumentsTrophyCollector before reaching the caller's collector.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsTrophy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllDocumentsTrophyFlow(
    private val source: Flow<List<NcsTrophy>>
) : Flow<List<NcsTrophy>> {

    override suspend fun collect(collector: FlowCollector<List<NcsTrophy>>) {
        source.collect(
            AllDocumentsTrophyCollector(
                collector
            )
        )
    }
}
