/*
 * Turns a stream of asset download states into a stream of SetDownloadsState actions, one action
 * per emitted state. Only Downloaded marks the episode as downloaded, and only Downloading can
 * report non-zero progress; every other state resets progress to 0.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.content.interactors.AudioAssetInteractor
import com.dalralix.uitheme.episodeDetails.DownloadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The mapping is lazy: nothing runs until the returned flow is collected.
 */
fun episodeDownloadsStateFlow(
    flow: Flow<AudioAssetInteractor.DownloadState>
) = flow.map { response ->
    // Map the asset download state to a downloads state action.
    when (response) {
        is AudioAssetInteractor.DownloadState.DownloadPending -> {
            EpisodeDetailAction.SetDownloadsState(
                isEpisodeDownloaded = false,
                downloadState = DownloadState(
                    progress = 0f,
                    type = DownloadState.DownloadType.DOWNLOAD_PENDING
                )
            )
        }
        is AudioAssetInteractor.DownloadState.Downloading -> {
            // The multiplication by 1.0 forces floating-point division, so 512 of 2048 gives
            // 0.25f. When both counts are 0, the result is NaN and is replaced by 0. A positive
            // count over a zero total gives Infinity, and overshooting values are capped at 1.0.
            EpisodeDetailAction.SetDownloadsState(
                isEpisodeDownloaded = false,
                downloadState = DownloadState(
                    progress = (response.totalRead * 1.0 / response.total)
                        .let { if (it.isNaN()) 0.0 else it }
                        .coerceAtMost(1.0)
                        .toFloat(),
                    type = DownloadState.DownloadType.DOWNLOADING
                )
            )
        }
        is AudioAssetInteractor.DownloadState.Downloaded -> {
            EpisodeDetailAction.SetDownloadsState(
                isEpisodeDownloaded = true,
                downloadState = DownloadState(
                    progress = 0f,
                    type = DownloadState.DownloadType.DOWNLOADED
                )
            )
        }
        is AudioAssetInteractor.DownloadState.Error -> {
            EpisodeDetailAction.SetDownloadsState(
                isEpisodeDownloaded = false,
                downloadState = DownloadState(
                    progress = 0f,
                    type = DownloadState.DownloadType.ERROR
                )
            )
        }
        AudioAssetInteractor.DownloadState.NotDownloaded -> {
            EpisodeDetailAction.SetDownloadsState(
                isEpisodeDownloaded = false,
                downloadState = DownloadState(
                    progress = 0f,
                    type = DownloadState.DownloadType.NOT_DOWNLOADED
                )
            )
        }
    }
}
