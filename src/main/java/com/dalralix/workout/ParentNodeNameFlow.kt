/*
 * Maps a flow of NcsNodes to the name of the episode's immediate parent node, falling back to the
 * screen title. Each collect starts a new upstream collection.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsNodes

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class ParentNodeNameFlow(
    private val upstream: Flow<NcsNodes?>,
    private val episode: NcsEpisode
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(
            ParentNodeNameCollector(
                collector = collector,
                episode = episode
            )
        )
    }
}
