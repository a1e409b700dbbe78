/*
 * Loads download rows for a set of episode URIs in one language, in single queries of at most
 * selectInMax URIs each, and groups every row's download state and size under its episode URI. The
 * repository turns the grouped map into NcsEpisodeDownload objects, which are then sorted back
 * into the order of the requested identifiers.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.contentstore.db.SelectDownloadedWithFileSizeInParentUri
import com.dalralix.gumyocho.contentstore.selectInMax
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsEpisodeDownload
import com.dalralix.gumyocho.models.content.NcsLanguage

internal suspend fun SelectDownloadedWithFileSizeInSuspending(episodeIdentifiers: Collection<Identifier.NcsDocument>, repository: NcsDocumentRepository, language: NcsLanguage): List<NcsEpisodeDownload> {
    var uris: List<String> = episodeIdentifiers.map({ it.uri })
    var uriDownloadStates: List<SelectDownloadedWithFileSizeInParentUri> = listOf<SelectDownloadedWithFileSizeInParentUri>()
    // With no identifiers, no query runs and the result comes from an empty map.
    if (uris.isNotEmpty()) {
        if (uris.size <= selectInMax) {
            uriDownloadStates = repository.dbHelper.assetQueries.selectDownloadedWithFileSizeInParentUri(uris.toSet(), language.tag).executeAsList()
        } else {
            // Query the uris in chunks of 200
            uriDownloadStates = uris.chunked(selectInMax, object : Function1<List<String>, List<SelectDownloadedWithFileSizeInParentUri>> {
                public override fun invoke(it: List<String>): List<SelectDownloadedWithFileSizeInParentUri> {
                    var chunk: Iterable<String> = it
                    return repository.dbHelper.assetQueries.selectDownloadedWithFileSizeInParentUri(chunk.toSet(), language.tag).executeAsList()
                }
            }).flatten()
        }
    }

    var parentUriDownloadStates: MutableMap<String, MutableList<Pair<Int, Long>>> = mutableMapOf<String, MutableList<Pair<Int, Long>>>()
    for (uriDownloadState in uriDownloadStates) {
        if (!parentUriDownloadStates.containsKey(uriDownloadState.episodeUri)) {
            parentUriDownloadStates.set(uriDownloadState.episodeUri, mutableListOf())
        }
        // A null SUM is stored as 0. For example, rows (A, state 1, 500) and (A, state 2, null)
        // give A -> [(1, 500), (2, 0)].
        parentUriDownloadStates.getValue(uriDownloadState.episodeUri).add(Pair(uriDownloadState.downloadState, uriDownloadState.SUM ?: 0L))
    }

    // Keep the results in the order of the requested identifiers
    val indexMap: Map<String, Int> = uris.withIndex().associate({ it.value to it.index })
    return repository.groupedMapToObjects(parentUriDownloadStates).sortedWith(object : Comparator<NcsEpisodeDownload> {
        public override fun compare(a: NcsEpisodeDownload, b: NcsEpisodeDownload): Int {
            // compareValues puts a null index first, so a result whose URI was not requested sorts
            // ahead of all others. With duplicate URIs, associate keeps the last index.
            return compareValues(indexMap[a.identifier.uri], indexMap[b.identifier.uri])
        }
    })
}
