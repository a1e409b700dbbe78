/*
 * Exposes an untyped source flow as a Flow of DistanceUnit; each collect call runs the source
 * through a DistanceUnitCollector wrapping the caller's collector.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.units.DistanceUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DistanceUnitMapFlow(private val source: Flow<Any>) : Flow<DistanceUnit> {
    override suspend fun collect(collector: FlowCollector<DistanceUnit>) {
        source.collect(DistanceUnitCollector(collector))
    }
}
