package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.core.FileLocation
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsAssetDownloadState
import com.dalralix.gumyocho.models.content.NcsLanguage
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile

/**
 * To make a high amount of downloads more manageable
 * instead of going through the whole process per asset,
 * we stagger the first step (checking on filesystem)
 * and then let the second step (downloading) run simultaneously
 */
internal suspend fun ProducerScope<AudioAssetInteractor.UpdateData>.sendMergedDownloadUpdates(
    filteredAssetIds: Set<Identifier.NcsAsset>,
    interactor: AudioAssetInteractor,
    parent: Identifier.NcsDocument,
    parentLanguage: NcsLanguage,
    masterDownloadJob: CompletableJob,
) {
    // Check which assets are already downloaded
    val assetsByExists = filteredAssetIds.groupBy {
        // Existence checks run one asset at a time before any download starts. A group with no
        // assets has no key, so its block below is skipped, and an empty set goes straight to
        // close.
        interactor.assetRepository.audioAssetFileExists(it)
    }

    // Files already on disk are marked Downloaded in one batch and reported before any network
    // work begins.
    assetsByExists[true]?.let {
        interactor.assetRepository.updateDownloadStatus(it.map { asset -> asset.ref }, NcsAssetDownloadState.Downloaded)
        it.forEach { asset ->
            send(AudioAssetInteractor.UpdateData(parent, parentLanguage, asset, true))
        }
    }

    assetsByExists[false]?.let { notDownloadedAssets ->
        interactor.assetRepository.updateDownloadStatus(notDownloadedAssets.map { asset -> asset.ref }, NcsAssetDownloadState.NotDownloaded)
        /**
         * The download step is throttled to 6 concurrent downloads; as one finishes,
         * the next pending download is started.
         */
        notDownloadedAssets.map { asset ->
            val assetDownloadFlow = interactor.api
                .downloadAssetFile(
                    remoteSource = interactor.assetRepository.getAudioAssetName(
                        asset
                    ),
                    baseDir = FileLocation.Documents,
                    directoryPath = interactor.assetRepository.getDirectoryPathFor(
                        asset
                    ),
                    filename = "audio.mp3"
                )
                .cancellable()
                // Stop downloading once the master job is no longer active
                .takeWhile { masterDownloadJob.isActive }
                .filterNot { it == null }
                .catch {
                    // The error is swallowed, so this asset sends no update and the other
                    // downloads keep running.
                    interactor.assetRepository.updateDownloadStatus(listOf(asset.ref), NcsAssetDownloadState.NotDownloaded)
                }

            // Every non-null value that reaches here marks the asset Downloaded and sends one
            // update.
            assetDownloadFlow.map {
                interactor.assetRepository.updateDownloadStatus(listOf(asset.ref), NcsAssetDownloadState.Downloaded)
                AudioAssetInteractor.UpdateData(parent, parentLanguage, asset, true)
            }
        }.asFlow().flatMapMerge(6) {
            it
        }.collect {
            // send suspends while the channel buffer is full, which holds back further downloads.
            send(it)
        }
    }

    // Reached only after every merged download has finished, failed or stopped early, so
    // collectors then complete.
    this.close()
}
