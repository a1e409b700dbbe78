/*
 * Wraps each NcsBrand it receives in a WorkoutAction.EpisodeBrandLoaded and passes that action to
 * the downstream collector.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsBrand
import kotlinx.coroutines.flow.FlowCollector

class BrandLoadedCollector(
    private val downstream: FlowCollector<WorkoutAction.EpisodeBrandLoaded>
) : FlowCollector<NcsBrand> {
    override suspend fun emit(value: NcsBrand) =
        downstream.emit(WorkoutAction.EpisodeBrandLoaded(value))
}
