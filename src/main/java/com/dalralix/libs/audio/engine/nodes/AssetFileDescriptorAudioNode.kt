/*
 * Plays audio from an AssetFileDescriptor through a MediaPlayer held by the MediaPlayerAudioNode
 * base. prepare discards any earlier player and builds a new one on the descriptor. It starts
 * asynchronous preparation with this node as the completion, prepared and error listener. cleanUp
 * stops and releases the player and closes the descriptor.
 */
package com.dalralix.libs.audio.engine.nodes

import com.dalralix.coreutils.StreamUtils.closeQuietly
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.util.Log
import com.dalralix.libs.audio.engine.NodeOnFinishListener
import java.io.IOException

/**
 * Audio Node for reading a [AssetFileDescriptor]. Once consumed will close the [AssetFileDescriptor]
 */
class AssetFileDescriptorAudioNode(
    name: String,
    private val assetFileDescriptor: AssetFileDescriptor,
    listener: NodeOnFinishListener?
) : MediaPlayerAudioNode(name, listener) {
    /**
     * Setup failures are not thrown: they are logged and reported through onCompletion(null), so
     * the node finishes as if playback had ended.
     */
    override fun prepare() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer?.apply {
                    if (isPlaying) {
                        stop()
                    }
                    reset()
                    release()
                }
            }
            MediaPlayer().also { mMediaPlayer = it }.apply {
                setAudioAttributes(audioAttributes)
                setDataSource(assetFileDescriptor)
                // The descriptor is closed as soon as the player has been given it, before
                // preparation starts.
                assetFileDescriptor.close()
                setLooping(mDoesImmediateLoop)
                prepareAsync()
                setOnCompletionListener(this@AssetFileDescriptorAudioNode)
                setOnPreparedListener(this@AssetFileDescriptorAudioNode)
                setOnErrorListener(this@AssetFileDescriptorAudioNode)
            }
        } catch (e: IOException) {
            Log.e(TAG, "Failed to prepare node $name: ${e.message}", e)
            onCompletion(null)
            return
        } catch (e: IllegalStateException) {
            Log.e(TAG, "Failed to prepare node $name: ${e.message}", e)
            onCompletion(null)
            return
        }
    }

    override fun cleanUp() {
        super.cleanUp()
        mMediaPlayer?.apply {
            if (isPlaying) {
                stop()
            }
            reset()
            release()
        }

        // Closed here as well, since prepare may have failed or never run before reaching its own
        // close.
        closeQuietly(assetFileDescriptor)
    }

    companion object {
        private const val TAG = "AssetFileDescAudioNode"
    }
}
