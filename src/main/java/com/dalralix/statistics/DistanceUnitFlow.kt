/*
 * Turns every interface settings emission into a DistanceUnitLoaded action that carries only that
 * emission's distance unit.
 */
package com.dalralix.statistics

import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class DistanceUnitFlow(
    upstream: Flow<GycInterfaceSettings>,
) : Flow<StatisticsAction.DistanceUnitLoaded> by upstream.map({ distanceUnitLoading: GycInterfaceSettings ->
    StatisticsAction.DistanceUnitLoaded(distanceUnitLoading.distanceUnit)
})
