/*
 * Plays a beep file through a MediaPlayer and loops it by restarting it loopMillis after each
 * completion. prepare swaps in a fresh player and suspends until it reports prepared. start,
 * pause, resume, stop and cleanup set the isPrepared and isPaused flags, which the completion
 * listener reads before each replay. Several player calls are launched on playerScope instead of
 * running in place.
 */
package com.dalralix.gumyocho.runengine.audio.chaseAudio

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log

import com.dalralix.gumyocho.runengine.audio.isPlayingSilently
import com.dalralix.gumyocho.runengine.audio.pauseSilently
import com.dalralix.gumyocho.runengine.audio.prepareAsyncSilently
import com.dalralix.gumyocho.runengine.audio.releaseSilently
import com.dalralix.gumyocho.runengine.audio.setDataSourceSilently
import com.dalralix.gumyocho.runengine.audio.startSilently
import com.dalralix.gumyocho.runengine.audio.stopSilently

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent

class BeepPlayer(private val myDispatcher: CoroutineDispatcher) : KoinComponent {
    private var mediaPlayer: MediaPlayer? = null
    private val playerScope = CoroutineScope(myDispatcher)

    private fun newMediaPlayer() = MediaPlayer().apply {
        setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_GAME)
                .build()
        )
        // replay the beep after the loop pause for as long as the player is running
        setOnCompletionListener {
            // isPrepared is checked before the delay and isPaused after it, so a pause during the
            // wait still stops the replay.
            playerScope.launch {
                if (isPrepared) {
                    delay(loopMillis)
                    if (!isPaused) it.startSilently()
                }
            }
        }
    }

    fun setVolumeMultiplier(multiplier: Float) {
        // Multiplying by 1f leaves the value unchanged, so the clamp alone sets the range: 1.5
        // plays at 1.0 and -0.2 plays at 0.0.
        val scaledVolume = (multiplier * 1f).coerceIn(0f, 1f)

        try {
            // The volume is not stored, so it has no lasting effect when no player exists and must
            // be set again after prepare.
            mediaPlayer?.setVolume(scaledVolume, scaledVolume)
        } catch (e: Exception){
            Log.d("BeepPlayer", "Error setting volume", e)
        }
    }

    suspend fun prepare(path: String): Boolean = withContext(myDispatcher) {
        // Suspends until the prepared listener fires; the isActive check stops it from resuming a
        // continuation that was already cancelled.
        return@withContext suspendCancellableCoroutine { continuation ->
            mediaPlayer?.releaseSilently()
            mediaPlayer = newMediaPlayer()
            mediaPlayer?.setDataSourceSilently(path)
            mediaPlayer?.setOnPreparedListener {
                if (continuation.isActive) {
                    continuation.resumeWith(Result.success(true))
                }
            }
            mediaPlayer?.prepareAsyncSilently()
        }
    }

    /**
     * Only start sets this to true, so a player that is prepared but never started is never
     * looped.
     */
    private var isPrepared = false
    private var isPaused = false
    var loopMillis: Long = 0
    var beepDuration = 1000

    fun start() {
        // synchronous start
        isPaused = false
        mediaPlayer?.startSilently()
        isPrepared = true
    }

    fun pause() {
        isPaused = true
        if (mediaPlayer?.isPlayingSilently() == true) {
            // The pause runs after this call returns, but isPaused is already set, so a pending
            // replay skips.
            playerScope.launch { mediaPlayer?.pauseSilently() }
        }
    }

    fun resume() {
        isPaused = false
        playerScope.launch { mediaPlayer?.startSilently() }
    }

    fun stop() {
        isPrepared = false
        // Clearing the listener keeps a completion from queuing a replay on a player that is about
        // to be released.
        mediaPlayer?.setOnCompletionListener {}
        if (mediaPlayer?.isPlayingSilently() == true) {
            playerScope.launch { mediaPlayer?.stopSilently() }
        }
        mediaPlayer?.releaseSilently()
        mediaPlayer = null
    }

    fun cleanup() {
        isPrepared = false
        // Once this teardown finishes, the scope is cancelled, so later launches on playerScope do
        // not run.
        playerScope.launch {
            mediaPlayer?.setOnCompletionListener {}
            if (mediaPlayer?.isPlayingSilently() == true) {
                playerScope.launch { mediaPlayer?.stopSilently() }
            }
            mediaPlayer?.releaseSilently()
            mediaPlayer = null
        }.invokeOnCompletion { playerScope.cancel() }
    }
}
