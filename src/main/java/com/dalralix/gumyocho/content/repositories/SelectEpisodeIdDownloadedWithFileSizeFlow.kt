/*
 * Converts each upstream batch of per-language download rows into episode download objects, with
 * one downstream list per upstream list. The grouping into per-URI (downloadState, size) lists
 * matches the other download flows, and the repository turns the map into objects.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.contentstore.db.SelectDownloadedWithFileSizeByParentLanguage
import com.dalralix.gumyocho.models.content.NcsEpisodeDownload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SelectEpisodeIdDownloadedWithFileSizeFlow(
    private val upstream: Flow<List<SelectDownloadedWithFileSizeByParentLanguage>>,
    private val repository: NcsDocumentRepository,
) : Flow<List<NcsEpisodeDownload>> {
    override suspend fun collect(collector: FlowCollector<List<NcsEpisodeDownload>>) {
        upstream.collect(object : FlowCollector<List<SelectDownloadedWithFileSizeByParentLanguage>> {
            override suspend fun emit(value: List<SelectDownloadedWithFileSizeByParentLanguage>) {
                // URIs stay in order of first appearance, and rows with no SUM contribute 0L.
                val groupedMap: MutableMap<String, MutableList<Pair<Int, Long>>> = mutableMapOf()

                value.forEach { record ->
                    groupedMap.getOrPut(record.episodeUri) { mutableListOf() }
                        .add(record.downloadState to (record.SUM ?: 0L))
                }

                // The emission runs inside upstream's collector, so a slow downstream holds back
                // upstream. An empty batch passes an empty map on.
                collector.emit(repository.groupedMapToObjects(groupedMap))
            }
        })
    }
}
