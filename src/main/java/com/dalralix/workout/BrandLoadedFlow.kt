/*
 * Maps a flow of NcsBrand to a flow of EpisodeBrandLoaded actions. Each collect call collects the
 * upstream flow, routing every value through BrandLoadedCollector.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsBrand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BrandLoadedFlow(private val upstream: Flow<NcsBrand>) :
    Flow<WorkoutAction.EpisodeBrandLoaded> {
    override suspend fun collect(collector: FlowCollector<WorkoutAction.EpisodeBrandLoaded>) =
        upstream.collect(BrandLoadedCollector(collector))
}
