/*
 * Wraps one MediaPlayer that plays audio from a path with the shared chase audio attributes. A
 * caller first prepares a path, which resets the player and drops any current audio, then either
 * plays it to the end or loops it. Each suspending call switches to the given dispatcher and turns
 * the player's prepared, error or completion callbacks into a Boolean through a cancellable
 * continuation. The non-suspending controls launch onto a scope on the same dispatcher and return
 * at once, so their effect comes later.
 */
package com.dalralix.gumyocho.runengine.audio.chaseAudio

import android.media.MediaPlayer
import android.util.Log

import com.dalralix.gumyocho.runengine.audio.pauseSilently
import com.dalralix.gumyocho.runengine.audio.prepareAsyncSilently
import com.dalralix.gumyocho.runengine.audio.releaseSilently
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

import org.koin.core.component.KoinComponent

/**
 * The given dispatcher backs both the withContext switches and playerScope, so all player work
 * runs on it.
 */
internal class BasicPlayer(private val myDispatcher: CoroutineDispatcher) : KoinComponent {
    private val playerScope = CoroutineScope(myDispatcher)
    /**
     * One player serves the object's whole life: each prepare resets and reuses it, and the
     * attributes are set only here.
     */
    private val mediaPlayer = MediaPlayer().apply {
        setAudioAttributes(chaseAudioAttributes)
    }

    /**
     * Prepare and play this audio completely.
     * Stop existing one.
     */
    suspend fun prepareAndPlayCompletely(path: String): Boolean {
        // Playback starts only when preparation resolved true; a failed prepare returns false
        // without starting.
        return if (prepare(path)) {
            playCompletely()
        } else {
            false
        }
    }

    /**
     * Prepare and play this audio with loop.
     * Stop existing one.
     */
    suspend fun prepareAndLoop(path: String): Boolean {
        // apply returns the prepare result unchanged, so loop runs only on true and its outcome
        // never changes the returned value.
        return prepare(path).apply {
            if (this) loop()
        }
    }

    /**
     * Prepare just this audio.
     * Stop existing one.
     */
    suspend fun prepare(path: String): Boolean {
        return withContext(myDispatcher) {
            // Resumes true from the prepared callback, or false from the error callback or a
            // thrown exception. The isActive checks stop a cancelled or already resumed
            // continuation from being resumed again.
            suspendCancellableCoroutine { continuation ->
                try {
                    // reset clears the previous source and state so a new data source can be set.
                    mediaPlayer.reset()
                    mediaPlayer.setDataSourceSilently(path)
                    // Listeners are replaced on every prepare, so only the latest call's
                    // continuation gets callbacks.
                    mediaPlayer.setOnPreparedListener {
                        if (continuation.isActive) {
                            continuation.resume(true)
                        }
                    }
                    mediaPlayer.setOnErrorListener { _, what, extra ->
                        Log.d("BasicPlayer", "Error preparing $path ($what, $extra)")
                        if (continuation.isActive) {
                            continuation.resume(false)
                        }
                        false
                    }
                    mediaPlayer.prepareAsyncSilently()
                } catch (e: Exception) {
                    // On cancellation ensureActive rethrows, so cancellation is not logged as a
                    // preparation failure.
                    coroutineContext.ensureActive()
                    Log.d("BasicPlayer", "Error preparing $path", e)
                    if (continuation.isActive) {
                        continuation.resume(false)
                    }
                }
            }
        }
    }

    /**
     * Expects a prepared player. Resolves true when playback reaches its end, or false if starting
     * throws.
     */
    suspend fun playCompletely(): Boolean {
        return withContext(myDispatcher) {
            suspendCancellableCoroutine {
                try {
                    // The listener stays installed afterwards, and the isActive check ignores
                    // later completions once this call has resumed.
                    mediaPlayer.setOnCompletionListener { player ->
                        if (it.isActive) {
                            it.resume(true)
                        }
                    }
                    mediaPlayer.startSilently()
                } catch (e: Exception) {
                    coroutineContext.ensureActive()
                    Log.d("BasicPlayer", "Error playCompletely()", e)
                    if (it.isActive) {
                        it.resume(false)
                    }
                }
            }
        }
    }

    /**
     * Sets looping and starts without waiting for any callback; errors are logged and swallowed
     * unless the coroutine was cancelled.
     */
    suspend fun loop(): Any {
        return withContext(myDispatcher) {
            try {
                mediaPlayer.isLooping = true
                mediaPlayer.startSilently()
            } catch (e: Exception) {
                coroutineContext.ensureActive()
                Log.d("BasicPlayer", "Error loop()", e)
            }
        }
    }

    fun start() {
        playerScope.launch {
            mediaPlayer.startSilently()
        }
    }

    fun pause() {
        playerScope.launch {
            mediaPlayer.pauseSilently()
        }
    }

    /**
     * Does the same as start, a plain start call, so it continues from where pause left off.
     */
    fun resume() {
        playerScope.launch {
            mediaPlayer.startSilently()
        }
    }

    fun stop() {
        playerScope.launch {
            mediaPlayer.stopSilently()
        }
    }

    fun cleanup() {
        playerScope.launch {
            // Stop runs before release inside one launched block, so the player is stopped before
            // it is released.
            mediaPlayer.stopSilently()
            mediaPlayer.releaseSilently()
        }
    }
}
