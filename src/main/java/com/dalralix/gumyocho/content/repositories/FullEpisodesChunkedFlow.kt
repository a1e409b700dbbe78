/*
 * Merges several chunk flows of episodes into one flow of their concatenated lists, kept in array
 * order. combineTransform waits until every chunk flow has emitted once. After that it emits again
 * whenever any chunk emits, using each chunk's latest list.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

// Combines the latest list of every chunk flow into one concatenated list.
class FullEpisodesChunkedFlow(private val flowArray: Array<Flow<List<NcsEpisode>>>) : Flow<List<NcsEpisode>> {
    override suspend fun collect(collector: FlowCollector<List<NcsEpisode>>) {
        combineTransform<List<NcsEpisode>, List<NcsEpisode>>(
            *flowArray,
            transform =  { lists ->
                emit(value = lists.fold(initial = listOf<NcsEpisode>()) {
                        total, next -> total + next
                })
            }
        ).collect(collector)
    }
}
