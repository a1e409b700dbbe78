/*
 * Presents an untyped upstream flow as a Flow<AppAction> by filtering each value through
 * FilterAppActionCollector1.
 */
package com.dalralix.zombiesrunclient.appFeature

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterAppActionFlow1(
    private val upstream: Flow<Any?>
) : Flow<AppAction> {

    override suspend fun collect(collector: FlowCollector<AppAction>) {
        // Each collect call collects upstream again through a new filtering collector.
        upstream.collect(FilterAppActionCollector1(collector))
    }
}
