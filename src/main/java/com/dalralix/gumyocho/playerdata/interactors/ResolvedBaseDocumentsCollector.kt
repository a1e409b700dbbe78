/*
 * Turns one emitted base record into a stream of resolved bases. It loads the structure documents
 * named by the record's structure ids through the interactor's document provider and checks each
 * loaded list. It then forwards everything ResolvedBaseMapFlow builds from those lists and the
 * record to the given collector.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsStructure
import com.dalralix.gumyocho.models.playerdata.GycBaseRecord

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ResolvedBaseDocumentsCollector(private val interactor: BaseInteractor) {

    suspend operator fun invoke(collector: FlowCollector<ResolvedBase>, value: Any?)
    {
        // Any value that is not a GycBaseRecord throws ClassCastException here.
        val baseRecord = value as GycBaseRecord

        val documentClass: Class<*> = NcsStructure::class.java

        val structureFlow = when(documentClass) {
            NcsEpisode::class.java -> {
                CastingStructureListFlow(
                    flow = interactor.documentProvider.selectFullEpisodesIn(baseRecord.structureIds)
                )
            }
            else -> {
                // An empty id list skips the provider and emits a single empty list; otherwise all
                // ids are queried under the schema of the first id, so ids a and b both use a's
                // schema.
                baseRecord.structureIds.firstOrNull()?.let { firstId ->
                    CheckedStructureListFlow(
                        flow = interactor.documentProvider.selectInIds(
                            firstId.schema,
                            baseRecord.structureIds
                        )
                    )
                } ?: flowOf(listOf())
            }
        }

        collector.emitAll(
            ResolvedBaseMapFlow(
                structureFlow = structureFlow,
                baseRecord = baseRecord
            )
        )
    }

}
