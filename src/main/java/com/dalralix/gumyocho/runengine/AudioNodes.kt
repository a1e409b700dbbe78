/*
 * Tracks the run engine's audio nodes. Callers can finish playing music, finish all playing nodes,
 * prune completed nodes, or stop and clear everything. Each change and sweep runs under one Mutex.
 * The CopyOnWriteArrayList lets playingClipNode read without taking the lock.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.runengine.audio.ClipAudioNode
import com.dalralix.gumyocho.runengine.audio.PlaylistAudioNode
import com.dalralix.libs.audio.engine.AudioNode
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CopyOnWriteArrayList

internal class AudioNodes {
    private val updateMutex = Mutex()
    private val nodes: MutableList<AudioNode> = CopyOnWriteArrayList()

    /**
     * First node that is both playing and a ClipAudioNode, or null, read without the mutex.
     */
    val playingClipNode: ClipAudioNode?
        get() = nodes.firstOrNull { it.isPlaying && it is ClipAudioNode } as ClipAudioNode?

    suspend fun addNode(node: AudioNode) {
        updateMutex.withLock {
            nodes.add(node)
        }
    }

    suspend fun finishPlayingMusicNode() {
        updateMutex.withLock {
            nodes.forEach { node ->
                if (node.isPlaying && node is PlaylistAudioNode) {
                    node.finish()
                }
            }
        }
    }

    suspend fun finishPlayingNodes() {
        updateMutex.withLock {
            nodes.forEach { node ->
                if (node.isPlaying) {
                    node.finish()
                }
            }
        }
    }

    suspend fun removeFinished() {
        updateMutex.withLock {
            // Nodes leave the list only here or in stop; calling finish alone keeps them listed.
            nodes.removeIf { it.isDone }
        }
    }

    suspend fun stop() {
        updateMutex.withLock {
            nodes.forEach { it.finish() }
            nodes.clear()
        }
    }
}
