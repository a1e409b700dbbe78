/*
 * Turns each list of asset records for one parent document into a single download state and emits
 * it downstream. The state depends on three things: whether a job for the parent is active,
 * whether any record failed, and how the bytes of Downloaded records compare with the total file
 * size.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.interactors.AudioAssetInteractor.DownloadState
import com.dalralix.gumyocho.contentstore.db.AssetRecord
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsAssetDownloadState
import kotlinx.coroutines.flow.FlowCollector

class DownloadStateCollector internal constructor(
    private val collector: FlowCollector<AudioAssetInteractor.DownloadState>,
    private val interactor: AudioAssetInteractor,
    private val parentUri: String
) : FlowCollector<List<AssetRecord>> {
    override suspend fun emit(assetRecords: List<AssetRecord>) {
        val downloadState = when {
            assetRecords.isEmpty() -> AudioAssetInteractor.DownloadState.NotDownloaded
            else -> {
                // True only if some job registered under this parent's identifier is still active;
                // a missing entry counts as false.
                val isDownloading = interactor.downloadingJobsState.value[Identifier.NcsDocument(parentUri)]?.any { it.isActive } ?: false

                // Picks the last failed record in list order; only its ref appears in the error
                // message.
                val downloadErrorRef = assetRecords.lastOrNull {
                    it.downloadState == NcsAssetDownloadState.DownloadError.ordinal
                }?.ref

                val totalDownloadedBytes = assetRecords.sumOf {
                    if (it.downloadState == NcsAssetDownloadState.Downloaded.ordinal) it.fileSize
                    else 0L
                }
                val totalFileSize = assetRecords.sumOf { it.fileSize }
                interactor.log.d { "isDownloading:$isDownloading parentUri:$parentUri [$totalDownloadedBytes:$totalFileSize]" }

                when {
                    (isDownloading && totalDownloadedBytes == 0L) -> DownloadState.DownloadPending
                    // Branch order matters: with no active job and no failed record, a partial set
                    // reads as NotDownloaded. E.g. records of 100 and 300 bytes, only the first
                    // Downloaded: an active job gives Downloading(100, 400), none gives NotDownloaded.
                    !isDownloading && downloadErrorRef == null && totalDownloadedBytes < totalFileSize -> DownloadState.NotDownloaded
                    // Reached with or without an active job once every byte is counted. For
                    // example, records of 100 and 300 bytes, both Downloaded, give
                    // Downloaded(400), and records all of size zero give Downloaded(0) when no job
                    // runs.
                    totalDownloadedBytes >= totalFileSize -> DownloadState.Downloaded(totalFileSize)
                    // A failed record only yields Error when no job is active; while a job runs,
                    // the same records read as Downloading.
                    !isDownloading && downloadErrorRef != null -> DownloadState.Error("Error downloading asset $downloadErrorRef", null)
                    else -> DownloadState.Downloading(totalDownloadedBytes, totalFileSize)
                }
            }
        }
        collector.emit(downloadState)
    }
}
