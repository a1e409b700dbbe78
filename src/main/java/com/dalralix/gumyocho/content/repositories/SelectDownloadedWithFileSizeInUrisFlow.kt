/*
 * Turns each upstream batch of download rows into episode download objects, sorted to follow a
 * given list of episode URIs. Rows are grouped by episode URI into (downloadState, size) pairs.
 * The repository's groupedMapToObjects builds the objects, and the result is reordered before the
 * single downstream emission.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.contentstore.db.SelectDownloadedWithFileSizeInParentUri
import com.dalralix.gumyocho.models.content.NcsEpisodeDownload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SelectDownloadedWithFileSizeInUrisFlow(
    private val upstream: Flow<List<SelectDownloadedWithFileSizeInParentUri>>,
    private val repository: NcsDocumentRepository,
    private val episodeUris: Collection<String>,
) : Flow<List<NcsEpisodeDownload>> {
    override suspend fun collect(collector: FlowCollector<List<NcsEpisodeDownload>>) {
        upstream.collect(object : FlowCollector<List<SelectDownloadedWithFileSizeInParentUri>> {
            override suspend fun emit(value: List<SelectDownloadedWithFileSizeInParentUri>) {
                val groupedMap: MutableMap<String, MutableList<Pair<Int, Long>>> = mutableMapOf()

                // A null SUM counts as 0L. An episode with several state rows keeps one pair per
                // row, in row order.
                value.forEach { record ->
                    groupedMap.getOrPut(record.episodeUri) { mutableListOf() }
                        .add(record.downloadState to (record.SUM ?: 0L))
                }

                // If a URI appears twice in episodeUris, associate keeps its last index.
                val indexMap: Map<String, Int> = episodeUris.withIndex().associate { it.value to it.index }
                // Objects whose URI is missing from episodeUris get a null key, and sortedBy puts
                // those first.
                val preserved: List<NcsEpisodeDownload> = repository.groupedMapToObjects(groupedMap)
                    .sortedBy { indexMap[it.identifier.uri] } // Keeps the order of episodeUris
                collector.emit(preserved)
            }
        })
    }
}
