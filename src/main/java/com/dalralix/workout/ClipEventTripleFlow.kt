/*
 * Wraps an episode flow so that each emitted episode, null included, is mapped through
 * ClipEventTripleCollector bound to this clip record.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClipEventTripleFlow(
    private val flow: Flow<NcsEpisode?>,
    private val record: GycClipEventRecord
) : Flow<Triple<EventTypePrioritized, LocalizedString?, NcsEpisode?>?> {
    override suspend fun collect(collector: FlowCollector<Triple<EventTypePrioritized, LocalizedString?, NcsEpisode?>?>) {
        // The upstream is collected again on every collect call, with a fresh adapter each time.
        flow.collect(ClipEventTripleCollector(collector, record))
    }
}
