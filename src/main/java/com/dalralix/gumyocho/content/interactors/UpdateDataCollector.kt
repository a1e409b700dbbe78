/*
 * Turns each download state into an UpdateData record for one asset, stores the asset's download
 * status through the interactor's repository, and then passes the record downstream.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.ncs.network.NetworkDownloadState
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsAssetDownloadState
import com.dalralix.gumyocho.models.content.NcsLanguage
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unused")
internal class UpdateDataCollector<T>(
    private val collector: FlowCollector<AudioAssetInteractor.UpdateData>,
    private val document: Identifier.NcsDocument,
    private val language: NcsLanguage,
    private val asset: Identifier.NcsAsset,
    private val interactor: AudioAssetInteractor,
) : FlowCollector<T>
{
    @Suppress("unused")
    override suspend fun emit(value: T) {
        val item = value as NetworkDownloadState<*>
        // didSucceed is true only for Success, so any other state counts as a failure, including
        // Progress or NotStarted if they were not filtered out upstream.
        val data = AudioAssetInteractor.UpdateData(document, language,
            asset,
            didSucceed = item is NetworkDownloadState.Success
        )
        // The status is written before the emit call, so the repository is already updated when
        // downstream receives the record.
        interactor.assetRepository.updateDownloadStatus(
            data.assetId.ref,
            if (data.didSucceed) NcsAssetDownloadState.Downloaded else NcsAssetDownloadState.DownloadError
        )

        collector.emit(data)
    }
}
