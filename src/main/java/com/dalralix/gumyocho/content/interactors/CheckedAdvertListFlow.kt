package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.NcsAdvert
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * CheckedAdvertListFlow is a custom Flow class for streaming List<NcsAdvert> objects.
 *
 * This class takes an upstream Flow as a parameter during initialization,
 * wrapping it in a CheckedAdvertListCollector.
 * The CheckedAdvertListCollector intercepts the emitted lists,
 * checks whether their first item is an NcsAdvert, and then forwards the lists
 * (if they pass the check) to the collector of the CheckedAdvertListFlow.
 */
class CheckedAdvertListFlow<T>(
    private val upstream : Flow<T>,
) : Flow<List<NcsAdvert>> {

    /**
     * Every collect call re-collects upstream through a fresh checking collector. Any exception it
     * throws reaches the caller of collect.
     */
    override suspend fun collect (collector : FlowCollector<List<NcsAdvert>>) {

        upstream.collect(
            CheckedAdvertListCollector(collector)
        )
    }
}
