/*
 * Adapts a flow of string-to-double maps into DownloadState values by wrapping each downstream
 * collector.
 */
package com.dalralix.gumyocho.content.interactors

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadStatesMapFlow (
    private val flow: Flow<Map<String, Double>>,
    private val interactor: AudioAssetInteractor,
    private val parentUri: String
) : Flow<AudioAssetInteractor.DownloadState> {
    /**
     * Cold: each collect starts a new upstream collection with a fresh DownloadStatesMapCollector.
     */
    override suspend fun collect(collector: FlowCollector<AudioAssetInteractor.DownloadState>) {
        flow.collect(DownloadStatesMapCollector(collector, interactor, parentUri))
    }
}
