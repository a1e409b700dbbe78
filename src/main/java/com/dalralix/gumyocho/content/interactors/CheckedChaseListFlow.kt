package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.NcsChase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * CheckedChaseListFlow is a custom Flow class that wraps an existing upstream Flow.
 *
 * It is designed to emit lists of NcsChase objects.
 * When collected, it uses a CheckedChaseListCollector on the upstream Flow.
 * The CheckedChaseListCollector verifies that the first item within the list is
 * an instance of NcsChase before emitting the list downstream.
 */
class CheckedChaseListFlow<T>(
    private val upstream : Flow<T>,
) : Flow<List<NcsChase>> {

    /**
     * Every collect starts a new upstream collection. An IllegalArgumentException from the
     * checking collector ends it and reaches the caller of collect.
     */
    override suspend fun collect(collector : FlowCollector<List<NcsChase>>) {

        upstream.collect(
            CheckedChaseListCollector(collector)
        )
    }
}
