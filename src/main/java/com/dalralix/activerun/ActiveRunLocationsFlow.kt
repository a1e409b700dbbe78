/*
 * Presents a source flow as a flow of location lists by feeding the source's values to an
 * ActiveRunLocationsFlowCollector that wraps the caller's collector.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.units.GycLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveRunLocationsFlow<T>(
    private val source: Flow<T>,
) : Flow<List<GycLocation>> {

    override suspend fun collect(collector: FlowCollector<List<GycLocation>>) {

        source.collect(ActiveRunLocationsFlowCollector(collector))
    }
}
