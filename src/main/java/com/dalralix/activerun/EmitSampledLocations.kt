package com.dalralix.activerun

import com.dalralix.gumyocho.models.units.GycLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.sample

// Skips the current value and then passes on at most one value every 5 seconds.
internal suspend fun FlowCollector<List<GycLocation>>.emitSampledLocations(
    staticLocationPoints: Flow<List<GycLocation>>,
) = emitAll(staticLocationPoints.drop(1).sample(5000L))
