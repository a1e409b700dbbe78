/*
 * Derives a nullable episode flow from an engine-state source by collecting the source through
 * ActiveRunEpisodeCollector on each collect call.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveRunEpisodeFlow<T>(
    private val source: Flow<T>,
) : Flow<NcsEpisode?> {

    override suspend fun collect(collector: FlowCollector<NcsEpisode?>) {

        source.collect(ActiveRunEpisodeCollector(collector))
    }
}
