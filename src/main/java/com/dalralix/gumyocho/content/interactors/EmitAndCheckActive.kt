package com.dalralix.gumyocho.content.interactors

import kotlinx.coroutines.flow.FlowCollector

// Emits the state and keeps collecting until it is final.
internal suspend fun FlowCollector<AudioAssetInteractor.DownloadState>.emitAndCheckActive(it: AudioAssetInteractor.DownloadState): Boolean {
    emit(it)
    // Returns false after a Downloaded or Error state; any state is emitted first.
    return (it !is AudioAssetInteractor.DownloadState.Downloaded
            && it !is AudioAssetInteractor.DownloadState.Error)
}
