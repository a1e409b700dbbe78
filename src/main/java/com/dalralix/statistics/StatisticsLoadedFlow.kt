package com.dalralix.statistics

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.playerdata.GycStatisticsRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [GycStatisticsRecord] to a [StatisticsAction.StatisticsLoaded] carrying the node artwork
 * and brand banners referenced by the record.
 */
class StatisticsLoadedFlow(
    private val upstream: Flow<GycStatisticsRecord?>,
    private val ncsDocumentRepository: NcsDocumentRepository
) : Flow<StatisticsAction.StatisticsLoaded> {
    /**
     * Each collection subscribes to upstream anew and emits exactly one StatisticsLoaded per
     * upstream value, including null records.
     */
    override suspend fun collect(collector: FlowCollector<StatisticsAction.StatisticsLoaded>) {
        upstream.collect(
            collector = StatisticsLoadedCollector(collector, ncsDocumentRepository)
        )
    }
}
