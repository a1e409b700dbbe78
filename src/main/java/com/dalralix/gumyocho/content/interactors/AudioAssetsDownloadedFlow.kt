package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.NcsLanguage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each upstream list of NcsChase models to whether all of their audio assets
 * for the given language are downloaded.
 */
class AudioAssetsDownloadedFlow<T>(
    private val upstream : Flow<T>,
    private val language : NcsLanguage,
    private val interactor : AudioAssetInteractor
) : Flow<Boolean> {

    /**
     * Emits one Boolean per upstream list, in order. Each collect re-collects upstream and re-runs
     * the file checks.
     */
    override suspend fun collect(collector : FlowCollector<Boolean>) {

        upstream.collect(
            AudioAssetsDownloadedCollector(
                collector, language, interactor
            )
        )
    }
}
