package com.dalralix.gumyocho.runengine.eventQueue.effects

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.content.interactors.AudioAssetInteractor
import com.dalralix.gumyocho.core.connectivity.NetworkPathMonitor
import com.dalralix.gumyocho.core.connectivity.NoConnection
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.runengine.eventQueue.EmptyAction
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.models.ContinueRadioEpisode
import com.dalralix.gumyocho.runengine.models.EpisodeStartCondition
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Every path ends with exactly one EmptyAction, so the queue learns that this step has finished
 * and not whether it succeeded.
 */
class DownloadEpisodeEffect(private val startCondition: EpisodeStartCondition,
                            private val language: NcsLanguage,
                            private val downloadWhenExpensive: Boolean) : Effect<EventQueueActions>, KoinComponent {
    private val audioAssetInteractor: AudioAssetInteractor by inject()
    private val networkPathMonitor: NetworkPathMonitor by inject()
    private val logger: Logger by injectLogger("DownloadEpisodeEffect")
    /*
       a. First check if the episode is downloaded. If it is, emit EmptyAction, done.
       b. Check network, if not connected, emit EmptyAction, done.
       c. If there is a network check if it's expensive. If it is expensive and we are not allowed to download, emit EmptyAction, done.
          For ContinueRadio episode we ignore the expensive check.
       d. Call startDownloads to start downloading.
       e. Subscribe to downloading and emit EmptyAction on the first DownloadState.Downloaded or Error (when download is complete or failed)
     */
    override fun invoke(): Flow<EventQueueActions> = flow {
        emit(audioAssetInteractor.episodeIsDownloadedSuspending(startCondition.identifier, language))
    }.flatMapLatest { isDownloaded ->
        if (isDownloaded) {
            flowOf(EmptyAction)
        } else {
            logger.d { "Episode: ${startCondition.identifier} is not downloaded" }
            val networkPath = networkPathMonitor.currentNetworkPath()
            // NoConnection always blocks the download, even when downloadWhenExpensive is true.
            if (networkPath == NoConnection || (startCondition !is ContinueRadioEpisode && networkPath.isExpensive && !downloadWhenExpensive)) {
                logger.w { "Downloading missing ${startCondition.identifier} (allowExpensive=$downloadWhenExpensive) not eligible for downloading $networkPath" }
                flowOf(EmptyAction)
            } else {
                // Downloads start before the state flow is collected. The effect emits nothing
                // until a Downloaded or Error state arrives, and it never completes if neither
                // does.
                audioAssetInteractor.startDownloads(startCondition.identifier, language)
                audioAssetInteractor.getDownloadStates(startCondition.identifier, language)
                    .onStart {
                        logger.d { "Downloading missing ${startCondition.identifier} assets" }
                    }
                    .onCompletion {
                        // This sits upstream of take(1), so it also runs when take cancels
                        // collection after the first terminal state. It logs on success and on
                        // error alike.
                        logger.d { "Finished downloading missing ${startCondition.identifier} assets" }
                    }
                    .filter { it is AudioAssetInteractor.DownloadState.Downloaded || it is AudioAssetInteractor.DownloadState.Error }
                    .take(1)
                    .map {
                        if (it is AudioAssetInteractor.DownloadState.Error)
                            logger.w { "${startCondition.identifier} Audio downloading error: $it" }
                        // An Error becomes the same EmptyAction as a success, and only the warning
                        // above tells them apart.
                        EmptyAction
                    }
            }
        }
    }
}
