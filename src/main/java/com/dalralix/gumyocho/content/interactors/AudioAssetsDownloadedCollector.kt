package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.Identifier.NcsAsset
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsLanguage
import kotlinx.coroutines.flow.FlowCollector

/**
 * AudioAssetsDownloadedCollector is a FlowCollector class responsible for
 * collecting the downloaded status of audio assets for a selected episode
 * based on the emitted list of NcsChase models.
 *
 * It emits true when no audio asset of the given language is missing on disk.
 */
class AudioAssetsDownloadedCollector<T>(
    private val collector : FlowCollector<Boolean>,
    private val language : NcsLanguage,
    private val interactor : AudioAssetInteractor
) : FlowCollector<T> {

    override suspend fun emit(value: T) {

        val chases = value as List<NcsChase>

        val expectedAssets = mutableListOf<NcsAsset>()

        // No chases means no expected assets, so an empty list emits true.
        for ( chase in chases ) {

            val singleChaseAssets : Set<NcsAsset> = chase.allAudioAssets(language.tag)

            expectedAssets.addAll(singleChaseAssets)
        }

        val missingAssets = mutableListOf<NcsAsset>()

        // Every emission re-checks each file, and a duplicated asset is checked once per
        // occurrence. For example, chases with 3 and 2 assets give 5 checks, and one missing file
        // emits false.
        for ( asset in expectedAssets ) {

            if ( !interactor.assetRepository.audioAssetFileExists(asset) ) {
                missingAssets.add(asset)
            }
        }

        val downloadState = (missingAssets.isEmpty())

        collector.emit(downloadState)
    }
}
