/*
 * Reports, for each list of adverts, whether the audio file of every advert asset exists, emitting
 * true for an empty list or for adverts with no assets.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.NcsAdvert
import kotlinx.coroutines.flow.FlowCollector

internal class EpisodeIsDownloadedCollector(
    private val collector: FlowCollector<Boolean>,
    private val interactor: AudioAssetInteractor
) : FlowCollector<List<NcsAdvert>> {
    
    override suspend fun emit(value: List<NcsAdvert>) {
        val isDownloaded = value
            .flatMap { it.allAudioAssets }
            .filterNot { interactor.assetRepository.audioAssetFileExists(it) }
            .isEmpty()
        collector.emit(isDownloaded)
    }
}
