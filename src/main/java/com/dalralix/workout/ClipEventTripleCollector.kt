/*
 * Turns episodes into clip event triples. Each non-null episode becomes a STORY_CLIP triple titled
 * after its clip action whose id matches the record's scene identifier, and null is passed on as
 * null.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import kotlinx.coroutines.flow.FlowCollector

class ClipEventTripleCollector<T>(
    private val collector: FlowCollector<Triple<EventTypePrioritized, LocalizedString?, NcsEpisode?>?>,
    private val record: GycClipEventRecord,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(value?.let {
            // Any non-null value must be an NcsEpisode, or the cast throws.
            val episode = value as NcsEpisode

            // With no matching action the title is null, so a later stage shows an empty title.
            val action = episode.clipActions.firstOrNull { it.id == record.sceneIdentifier }

            Triple(EventTypePrioritized.STORY_CLIP, action?.title, episode)
        })
    }
}
