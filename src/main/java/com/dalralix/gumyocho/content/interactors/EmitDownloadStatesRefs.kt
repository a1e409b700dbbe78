package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.Identifier
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Key of the cache is the ref set alone, so equal sets share one flow, and the parent uri of the
 * first call wins.
 */
suspend fun FlowCollector<AudioAssetInteractor.DownloadState>.emitDownloadStatesRefs(
    interactor: AudioAssetInteractor,
    refs: Set<String>,
    parent: Identifier.NcsDocument,
) {
    // reuse the cached flow for this set of refs, creating it on first use
    val flow = withContext(interactor.downloadingStatesContext) {
        // Lookup and insert both run in downloadingStatesContext, not in the caller's context.
        interactor.simpleDownloadStateCache.getOrPut(refs) {
            interactor.getDownloadStatesFlow(
                parent.uri,
                refs,
            )
        }
    }

    emitAll(flow)
}
