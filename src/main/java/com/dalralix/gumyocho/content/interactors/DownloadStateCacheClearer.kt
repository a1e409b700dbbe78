/*
 * Removes the download states stored under a fixed set of refs from the interactor's simple cache.
 */
package com.dalralix.gumyocho.content.interactors

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadStateCacheClearer(
    private val interactor: AudioAssetInteractor,
    private val keyRefs: Set<String>
) {
    suspend operator fun invoke(collector: FlowCollector<AudioAssetInteractor.DownloadState>, source: Throwable?): Unit =
        withContext(interactor.downloadingStatesContext) {
            interactor.simpleDownloadStateCache.remove(keyRefs)
        }
}
