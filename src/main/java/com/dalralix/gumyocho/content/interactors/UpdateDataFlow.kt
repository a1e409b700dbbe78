/*
 * Adapts a download-state flow into a flow of UpdateData by wrapping each collector in
 * UpdateDataCollector, which stores the asset's status and emits one UpdateData for each upstream
 * state.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.ncs.network.NetworkDownloadState
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsLanguage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unused")
internal class UpdateDataFlow(
    private val flow: Flow<NetworkDownloadState<Unit>>,
    private val document: Identifier.NcsDocument,
    private val language: NcsLanguage,
    private val asset: Identifier.NcsAsset,
    private val interactor: AudioAssetInteractor,
) : Flow<AudioAssetInteractor.UpdateData>
{
    @Suppress("unused")
    override suspend fun collect(collector: FlowCollector<AudioAssetInteractor.UpdateData>) {
        // Each collect call starts a new collection of the upstream flow and repeats the status
        // writes.
        flow.collect(
            UpdateDataCollector(collector, document, language, asset, interactor)
        )
    }
}
