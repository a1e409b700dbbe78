package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.ncs.network.NetworkDownloadState
import com.dalralix.gumyocho.models.content.Identifier
import kotlinx.coroutines.flow.FlowCollector

// Handles an uncaught error in an asset download flow: logs it and reports an error state downstream.
@Suppress("unused")
class DownloadErrorLogger(
    private val interactor: AudioAssetInteractor,
    private val assetId: Identifier.NcsAsset,
) {
    /**
     * Logs first, then emits an Error holding only the throwable, with both other fields null; an
     * emit that throws after logging leaves the log entry.
     */
    @Suppress("unused")
    suspend operator fun invoke(
        collector: FlowCollector<NetworkDownloadState<Unit>>,
        e: Throwable,
    ) {
        interactor.log.w(e) { "Uncaught error while downloading $assetId" }
        collector.emit(
            NetworkDownloadState.Error(null, null, e),
        )
    }
}
