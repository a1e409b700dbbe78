/*
 * Wraps a structure flow so that each collection yields ResolvedBase values built against the one
 * base record given at construction.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.gumyocho.models.content.NcsStructure
import com.dalralix.gumyocho.models.playerdata.GycBaseRecord

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps structures into resolved buildings
 */
class ResolvedBaseFlow(
    private val upstream: Flow<List<NcsStructure>>,
    private val record: GycBaseRecord
) : Flow<ResolvedBase> {
    /**
     * Collection is cold: each call collects upstream again through a fresh ResolvedBaseCollector,
     * emitting one ResolvedBase per upstream list.
     */
    override suspend fun collect(collector: FlowCollector<ResolvedBase>) {
        return upstream.collect(
            collector = ResolvedBaseCollector(
                collector = collector,
                record = record
            )
        )
    }
}
