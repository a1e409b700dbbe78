/*
 * Maps each upstream batch of download rows to episode download objects without reordering them.
 * Rows are bucketed by episode URI into (downloadState, size) pairs, and the map goes to the
 * repository's groupedMapToObjects. Each upstream list yields exactly one downstream list.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.contentstore.db.SelectDownloadedWithFileSize
import com.dalralix.gumyocho.models.content.NcsEpisodeDownload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SelectEpisodeIdDownloadedWithFileSizeAlternateFlow(
    private val upstream: Flow<List<SelectDownloadedWithFileSize>>,
    private val repository: NcsDocumentRepository,
) : Flow<List<NcsEpisodeDownload>> {
    override suspend fun collect(collector: FlowCollector<List<NcsEpisodeDownload>>) {
        upstream.collect(object : FlowCollector<List<SelectDownloadedWithFileSize>> {
            override suspend fun emit(value: List<SelectDownloadedWithFileSize>) {
                val groupedMap: MutableMap<String, MutableList<Pair<Int, Long>>> = mutableMapOf()

                // mutableMapOf keeps URIs in order of first appearance, and a missing SUM becomes
                // 0L. For example, rows (a,1,null) and (a,2,5) give a -> [(1,0),(2,5)].
                value.forEach { record ->
                    groupedMap.getOrPut(record.episodeUri) { mutableListOf() }
                        .add(record.downloadState to (record.SUM ?: 0L))
                }

                collector.emit(repository.groupedMapToObjects(groupedMap))
            }
        })
    }
}
