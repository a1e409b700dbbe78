package com.dalralix.activerun

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Binds a [Flow<NcsEpisodeListItem?>] to a [Flow<NcsBrand?>] by using the [EpisodeBrandCollector].
 *
 * @see [EpisodeBrandCollector]
 */
class EpisodeBrandFlow(
    private val upstream: Flow<NcsEpisodeListItem?>
) : Flow<NcsBrand?> {

    override suspend fun collect(collector: FlowCollector<NcsBrand?>) {
        // Each collect wraps the collector anew; a non-brand list item throws here and ends
        // upstream collection.
        upstream.collect(EpisodeBrandCollector(collector))
    }

}
