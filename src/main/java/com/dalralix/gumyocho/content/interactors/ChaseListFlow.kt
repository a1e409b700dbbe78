package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.NcsChase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 *
 * ChaseListFlow is a custom Flow class that emits a list of NcsChase objects.
 *
 * It takes an upstream Flow of generic type T during its initialization.
 * When the upstream Flow emits a value of type T, ChaseListFlow passes
 * that value to a ChaseListForwardingCollector wrapping the downstream collector
 * of the ChaseListFlow. The ChaseListForwardingCollector casts
 * the emitted value to List<NcsChase> before passing it down the flow.
 *
 */
class ChaseListFlow<T>(
    private val upstream : Flow<T>,
) : Flow<List<NcsChase>> {

    /**
     * Each collect re-collects upstream. Unlike CheckedChaseListFlow, no item is inspected, so
     * lists holding other types pass through unchanged.
     */
    override suspend fun collect(collector : FlowCollector<List<NcsChase>>) {

        upstream.collect(
            ChaseListForwardingCollector(collector)
        )
    }
}
