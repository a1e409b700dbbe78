package com.dalralix.libs.audio.engine

import android.util.Log
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.libs.audio.engine.nodes.EmptyAudioNode
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The PauseNodeController does the work to pause the currently playing AudioNodes at the lowest level.
 */
class PauseNodeController(private val audioEngine: AudioEngine, private val allowsExternal: Boolean) {
    private var pauseNode: AudioNode? = null

    private val stateLock = ReentrantLock()

    private var pausedObserver: Disposable? = null

    /**
     * Follows [isPaused] on the engine from [AudioEngine.getInstance]: pauses while it is true.
     */
    constructor(isPaused: Observable<Boolean>, allowsExternal: Boolean) : this(AudioEngine.getInstance(), allowsExternal) {
        pausedObserver = isPaused.addObserver { if (it == true) pause() else resume() }
    }

    /**
     * Stops following the paused state, then stops.
     */
    fun onStop() {
        pausedObserver?.dispose()
        pausedObserver = null
        stop()
    }

    /**
     * Indicate that we need to pause the AudioEngine, even during the AudioPlayer is still engaged.
     */
    fun pause() {
        // The lock makes the check, finish and replacement of pauseNode atomic across pause,
        // resume and stop.
        stateLock.withLock {
            if ( allowsExternal )
                audioEngine.setExternalAudioLevel(AudioNode.GROUP.EXTERNAL_LEVEL_OVERRIDE.getLevel());
            // A repeated pause finishes the old node first, so at most one pause node stays live.
            if (pauseNode != null) {
                Log.e(javaClass.simpleName, "pause called again without clearing!  This shouldn't happen!")
                pauseNode?.finish()
            }

            val newNode = EmptyAudioNode(false)
            newNode.layeringMode = AudioNode.LAYERING_MODE.PAUSE_LOWER
            newNode.configureNodeByGroup(AudioNode.GROUP.PAUSE)
            pauseNode = newNode
            audioEngine.queueNode(newNode)
        }
    }

    /**
     * Indicate that we need to resume normal playback for the AudioPlayer.
     */
    fun resume() {
        stateLock.withLock {
            if (allowsExternal)
                audioEngine.setExternalAudioLevel(AudioNode.GROUP.EXTERNAL_LEVEL_BASELINE.getLevel());
            // Calling this with no pause active only resets the external level.
            pauseNode?.finish()
            pauseNode = null
        }
    }

    /**
     * Unlike resume, this leaves the external audio level unchanged.
     */
    fun stop() {
        stateLock.withLock {
            pauseNode?.finish()
            pauseNode = null
        }
    }
}
