/*
 * Maps each NcsBrand from the upstream flow to one EpisodeBrandLoaded action, keeping upstream
 * order.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.content.NcsBrand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a [Flow<NcsBrand>] to a flow of [ActiveRunAction.EpisodeBrandLoaded] actions.
 */
class EpisodeBrandLoadedFlow(
    private val upstream: Flow<NcsBrand>
) : Flow<ActiveRunAction.EpisodeBrandLoaded> {

    override suspend fun collect(collector: FlowCollector<ActiveRunAction.EpisodeBrandLoaded>) {
        // Each collect re-collects upstream, so this flow stays as cold as its source.
        upstream.collect(EpisodeBrandLoadedCollector(collector))
    }

}
