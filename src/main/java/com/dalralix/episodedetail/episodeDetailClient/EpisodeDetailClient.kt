/*
 * Plays episode story clips through the injected audio engine and turns its finish and progress
 * callbacks into a flow that re-emits the same clip object after changing its playing flag and
 * position. One node is held at a time, and closing the flow clears the engine. It also formats a
 * duration as minutes and seconds.
 */
package com.dalralix.episodedetail.episodeDetailClient

import com.dalralix.libs.audio.engine.AudioEngine
import com.dalralix.libs.audio.engine.NodeOnFinishListener
import com.dalralix.libs.audio.engine.nodes.FilePathAudioNode
import com.dalralix.libs.audio.engine.nodes.MediaPlayerAudioNode
import com.dalralix.models.EpisodeStoryClip
import kotlin.time.Duration
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val PLAY_TIMES_CONVERT = 100

class EpisodeDetailClient : KoinComponent {

    private val audioEngine: AudioEngine by inject()
    private var node: FilePathAudioNode? = null

    fun playStoryClip(clipToPlay: EpisodeStoryClip): Flow<EpisodeStoryClip> {
        // Runs when this is called, before any collection, so the previous clip stops even if the
        // new flow is never collected.
        node?.shouldInterrupt()
        return callbackFlow {
            node = FilePathAudioNode(
                clipToPlay.fileName,
                clipToPlay.path,
                null,
                NodeOnFinishListener { clipToPlay.apply {
                    playingPosition = 0
                    playing = false
                }.also { trySend(it) } },
            )
            val progressListener = object : MediaPlayerAudioNode.OnProgressListener {
                override fun onUpdate(progress: Float?) {
                    clipToPlay.apply {
                        playing = true
                        // Null counts as zero; progress 0.375 becomes 37 after truncation.
                        playingPosition = ((progress ?: 0f) * PLAY_TIMES_CONVERT).toInt()
                    }.also { trySend(it) }
                }
            }
            node?.setOnProgressListener(progressListener)
            audioEngine.queueNode(node!!)
            node?.shouldPlay()
            // Keeps the flow open until the collector cancels.
            awaitClose {
                audioEngine.onClear()
            }
        }
    }

    fun stopStoryClip() {
        node?.shouldInterrupt()
    }

    fun getClipDuration(duration: Duration): String {
        val millis = duration.inWholeMilliseconds
        // For 125000 ms this gives seconds "05" and minutes "02", so "02:05"; minutes are not
        // capped, so 3600000 ms gives "60:00".
        val seconds = ((millis % (1000 * 60)) / 1000).toString().let {
            if (it.length == 1) "0$it" else it
        }
        val minutes = (millis / (1000 * 60)).toString().let {
            if (it.length == 1) "0$it" else it
        }
        return "$minutes:$seconds"
    }
}
