package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsNodes

import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class ParentNodeNameCollector<T>(
    private val collector: FlowCollector<String?>,
    private val episode: NcsEpisode
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Throws ClassCastException when the value is neither null nor NcsNodes.
        val nodes = value as NcsNodes?
        val node = nodes?.immediateParentNodeForEpisode(episode.identifier)

        // Falls back to the screen title when the parent node has no title
        val parentName = node?.title?.default
            ?: nodes?.screen?.title?.default

        // Null when the nodes are null or when neither the parent node nor the screen has a
        // default title.
        collector.emit(parentName)
    }
}
