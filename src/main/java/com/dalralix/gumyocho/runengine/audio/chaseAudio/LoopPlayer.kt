/*
 * Plays randomly chosen tracks from a list as one continuous loop by alternating two MediaPlayer
 * instances. prepare loads a random path into each player and installs completion listeners. When
 * one player finishes, its listener makes the other player active, starts it, and reloads the
 * finished one with a new random path. Call prepare before start. pause and stop act on whichever
 * player is playing, resume restarts the active one, and cleanup stops and releases both.
 */
package com.dalralix.gumyocho.runengine.audio.chaseAudio

import android.media.MediaPlayer
import android.util.Log
import com.dalralix.gumyocho.runengine.audio.isPlayingSilently
import com.dalralix.gumyocho.runengine.audio.pauseSilently
import com.dalralix.gumyocho.runengine.audio.prepareAsyncSilently
import com.dalralix.gumyocho.runengine.audio.releaseSilently
import com.dalralix.gumyocho.runengine.audio.resetSilently
import com.dalralix.gumyocho.runengine.audio.setDataSourceSilently
import com.dalralix.gumyocho.runengine.audio.startSilently
import com.dalralix.gumyocho.runengine.audio.stopSilently
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class LoopPlayer(
    private val myDispatcher: CoroutineDispatcher
){
    private val playerScope = CoroutineScope(myDispatcher)
    private val mediaPlayer = MediaPlayer().apply {
        setAudioAttributes(chaseAudioAttributes)
    }
    private val mediaPlayer2 = MediaPlayer().apply {
        setAudioAttributes(chaseAudioAttributes)
    }
    /**
     * resume restarts whichever player this names. start and the completion listeners update it.
     */
    private var activePlayer: MediaPlayer = mediaPlayer

    /**
     * Suspends until MediaPlayer reports prepared (resumes true) or an error (resumes false). A
     * thrown exception also resumes false. The isActive checks stop a late callback from resuming
     * the continuation a second time.
     */
    suspend fun MediaPlayer.prepare(path: String): Boolean =
        withContext(myDispatcher) {
            suspendCancellableCoroutine { continuation ->
                try {
                    this@prepare.resetSilently()
                    this@prepare.setDataSourceSilently(path)

                    this@prepare.setOnPreparedListener {
                        if (continuation.isActive) continuation.resume(true)
                    }
                    this@prepare.setOnErrorListener { _, _, _ ->
                        if (continuation.isActive) continuation.resume(false)
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // fire the completion listener, which would otherwise swap players.
                        true
                    }

                    this@prepare.prepareAsyncSilently()
                } catch (e: Exception) {
                    // If the coroutine was cancelled, this throws CancellationException instead of
                    // logging and resuming false.
                    coroutineContext.ensureActive()
                    Log.d("BasicPlayer", "Error preparing $path", e)
                    if (continuation.isActive) continuation.resume(false)
                }
            }
        }

    /**
     * The listeners are set only after both players have finished their prepare attempts.
     */
    suspend fun prepare(paths: List<String>): Unit = withContext(myDispatcher) {
        mediaPlayer.prepare(paths.random())
        mediaPlayer2.prepare(paths.random())

        // When one player finishes, the other takes over and the finished one is reloaded with a new random track.
        mediaPlayer.setOnCompletionListener {
            // Setting activePlayer before starting means a resume after a pause targets the player
            // that just took over.
            playerScope.launch {
                activePlayer = mediaPlayer2
                mediaPlayer2.startSilently()
                mediaPlayer.prepare(paths.random())
            }
        }

        mediaPlayer2.setOnCompletionListener {
            playerScope.launch {
                activePlayer = mediaPlayer
                mediaPlayer.startSilently()
                mediaPlayer2.prepare(paths.random())
            }
        }
    }

    fun start() {
        activePlayer = mediaPlayer
        mediaPlayer.startSilently()
    }

    /**
     * Both players are checked because either one may be the one currently playing.
     */
    fun pause() {
        playerScope.launch {
            if (mediaPlayer.isPlayingSilently()) {
                mediaPlayer.pauseSilently()
            }
            if (mediaPlayer2.isPlayingSilently()) {
                mediaPlayer2.pauseSilently()
            }
        }
    }

    fun resume() {
        playerScope.launch {
            activePlayer.startSilently()
        }
    }

    fun stop() {
        playerScope.launch {
            if (mediaPlayer.isPlayingSilently()) {
                mediaPlayer.stopSilently()
            }
            if (mediaPlayer2.isPlayingSilently()) {
                mediaPlayer2.stopSilently()
            }
        }
    }

    fun cleanup() {
        playerScope.launch {
            if (mediaPlayer.isPlayingSilently()) {
                mediaPlayer.stopSilently()
            }
            if (mediaPlayer2.isPlayingSilently()) {
                mediaPlayer2.stopSilently()
            }
            mediaPlayer.releaseSilently()
            mediaPlayer2.releaseSilently()
        }
    }

    fun setVolumeMultiplier(multiplier: Float) {
        // Clamps the value to 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0. This runs on the
        // caller's thread, not in playerScope.
        val volume = (multiplier * 1f).coerceIn(0f, 1f)
        try {
            mediaPlayer.setVolume(volume, volume)
            mediaPlayer2.setVolume(volume, volume)
        } catch (e: Exception) {
            Log.d("LoopPlayer", "Error setting volume", e)
        }
    }
}
