/*
 * Wraps an upstream flow of nullable download-row lists. Collecting it collects the upstream and
 * passes each list, converted by the repository's dlListToObj for one fixed episode identifier, to
 * the downstream collector.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.contentstore.db.SelectDownloadedWithFileSizeInParentUri
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsEpisodeDownload

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps every emitted download list of the episode to a single NcsEpisodeDownload
internal class DownloadedWithFileSizeFlow constructor(
    private val `$upstream`: Flow<List<SelectDownloadedWithFileSizeInParentUri>?>,
    private val `$repository`: NcsDocumentRepository,
    private val `$episodeIdentifier`: Identifier.NcsDocument
) : Flow<NcsEpisodeDownload?> {
    public override suspend fun  collect(collector: FlowCollector<NcsEpisodeDownload?>) {
        `$upstream`.collect(object : FlowCollector<List<SelectDownloadedWithFileSizeInParentUri>?> {
            public override suspend fun  emit(value: List<SelectDownloadedWithFileSizeInParentUri>?) {
				// The list goes through as-is, even when null. Each value is converted and
				// delivered before the upstream produces the next, because emit suspends until the
				// downstream collector returns.
				collector.emit(value = `$repository`.dlListToObj(`$episodeIdentifier`, value))
                return
            }
        })
    }
}
