/*
 * Exposes any upstream flow as a Flow<Double> by passing each emission through
 * DurationByParentMapCollector.
 */
package com.dalralix.gumyocho.content.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DurationByParentMapFlow(
    private val upstream: Flow<*>
) : Flow<Double> {

    override suspend fun collect(collector: FlowCollector<Double>) {
        upstream.collect(DurationByParentMapCollector<Any?>(collector))
    }

}
