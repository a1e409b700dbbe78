/*
 * Starts audio downloads for the next episode in the given language when auto-download is allowed
 * and the episode is not yet downloaded, then emits EmptyAction. The flow suspends on the
 * downloaded check and either starts downloads or logs that the episode was skipped.
 */
package com.dalralix.gumyocho.runengine.eventQueue.effects

import com.dalralix.gumyocho.content.interactors.AudioAssetInteractor
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.playerdata.interactors.AutoDownloadInteractor
import com.dalralix.gumyocho.runengine.eventQueue.EmptyAction
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DownloadNextEpisodeEffect(
    private val nextEpisode: Identifier.NcsDocument,
    private val language: NcsLanguage
) : Effect<EventQueueActions>, KoinComponent {
    private val autoDownloadInteractor: AutoDownloadInteractor by inject()
    private val audioAssetInteractor: AudioAssetInteractor by inject()
    private val logger by injectLogger("DownloadNextEpisodeEffect")

    override fun invoke(): Flow<EventQueueActions> {
        // Only the current auto-download setting is checked; downloads start if allowed and not already present
        return autoDownloadInteractor.canAutoDownload.take(1).map { canAutoDl ->
            val canAudioDl = canAutoDl
                    && !audioAssetInteractor.episodeIsDownloadedSuspending(nextEpisode, language)

            // Because && short-circuits, the downloaded lookup runs only when auto-download is
            // allowed; for example, canAutoDl false gives canAudioDl false without any lookup.
            if (canAudioDl) {
                logger.d { "Starting $nextEpisode auto download" }
                audioAssetInteractor.startDownloads(nextEpisode, language)
            } else {
                logger.d { "Skipping $nextEpisode (canAudioDl $canAutoDl) auto download" }
            }

            // Exactly one EmptyAction is emitted whichever branch ran, because take(1) limits the
            // map to a single upstream value.
            EmptyAction
        }
    }
}
