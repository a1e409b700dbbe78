/*
 * Narrows a stream of interface settings to their distance units, forwarding one unit for each
 * settings value.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.units.DistanceUnit
import kotlinx.coroutines.flow.FlowCollector

class DistanceUnitCollector<T>(
    private val collector: FlowCollector<DistanceUnit>
) : FlowCollector<T> {
    /**
     * Each value must be a non-null GycInterfaceSettings for the cast to succeed.
     */
    override suspend fun emit(value: T) = collector.emit((value as GycInterfaceSettings).distanceUnit)
}
