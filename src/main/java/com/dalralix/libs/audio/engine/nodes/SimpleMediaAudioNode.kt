/*
 * Plays one file, given by path, through a MediaPlayer that is created with the node and uses the
 * given audio attributes. prepare sets the data source and prepares asynchronously. It calls
 * didPrepare when the player is ready, or didFinish if the source cannot be set. Completion and
 * errors also end in didFinish. Play, pause and resume map to start and pause. stop and cleanUp
 * absorb exceptions. Because the player is a val that cleanUp releases, the node has no usable
 * player afterwards.
 */
package com.dalralix.libs.audio.engine.nodes

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log
import com.dalralix.libs.audio.engine.AudioNode
import com.dalralix.libs.audio.engine.NodeOnFinishListener
import java.io.IOException

/**
 * A node class encapsulating an Android MediaPlayer.
 *
 * Plays a local file that's accessible by path:
 * - Can play from beginning, pause/resume, and stop
 */

internal class SimpleMediaAudioNode(
        private val path: String,
        private val audioAttributes: AudioAttributes,
        listener: NodeOnFinishListener?
    )
    : AudioNode()
{
    companion object {
        private const val TAG = "SimpleMediaAudioNode"
    }

    /**
     * Completion and error listeners are attached at construction, so both lead to didFinish even
     * before prepare is called.
     */
    private val mediaPlayer = MediaPlayer().apply {
        setAudioAttributes(audioAttributes)
        setOnCompletionListener { didFinish() }
        setOnErrorListener { _, what, extra -> // player, what, extra
            val whatstr = when (what) {
                MediaPlayer.MEDIA_ERROR_UNKNOWN -> "MEDIA_ERROR_UNKNOWN"
                MediaPlayer.MEDIA_ERROR_SERVER_DIED -> "MEDIA_ERROR_SERVER_DIED"
                else -> "?"
            }

            val extrastr = when (extra) {
                MediaPlayer.MEDIA_ERROR_MALFORMED -> "MEDIA_ERROR_MALFORMED"
                MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> "MEDIA_ERROR_UNSUPPORTED"
                MediaPlayer.MEDIA_ERROR_IO -> "MEDIA_ERROR_IO"
                MediaPlayer.MEDIA_ERROR_TIMED_OUT -> "MEDIA_ERROR_TIMED_OUT"
                else -> "?"
            }
            Log.e(TAG, "onError() what= $whatstr ($what) extra= $extrastr ($extra)")
            didFinish()
            true // true marks the error as handled, so onCompletion isn't called
        }
    }

    init {
        setNodeOnFinishedListener(listener)
    }

    private var volumeMultiplier = 1f
    /**
     * Applies the new level at once, keeping the duck state; for example 0.8 gives 0.24 when
     * ducked and 0.8 otherwise.
     */
    fun setVolumeMultiplier(multiplier: Float) {
        volumeMultiplier = multiplier
        if (isDucked) {
            duck()
        } else {
            unduck()
        }
    }

    override fun prepare() {
        try {
            // A bad path or wrong player state ends the node with didFinish instead of didPrepare,
            // and no preparation starts.
            mediaPlayer.setDataSource(path)
        } catch (ioe: IOException) {
            Log.e(TAG, "Failed to prepare node $name: ${ioe.message}", ioe)
            didFinish()
            return;
        } catch (ise: IllegalStateException) {
            Log.e(TAG, "Failed to prepare node $name: ${ise.message}", ise)
            didFinish()
            return;
        }

        mediaPlayer.setOnPreparedListener {
            didPrepare()
        }

        // Returns at once; didPrepare runs later from the prepared callback.
        mediaPlayer.prepareAsync()
    }

    override fun play() {
        mediaPlayer.run {
            start()
        }
    }

    override fun pause() {
        mediaPlayer.run {
            pause()
        }
    }

    override fun resume() {
        mediaPlayer.run {
            start()
        }
    }

    override fun stop() {
        // MediaPlayer throws IllegalStateException when stop is called in states such as idle, so
        // a failure is only logged.
        doSilently {
            mediaPlayer.run {
                stop()
            }
        }
    }

    override fun cleanUp() {
        // Stop and reset are wrapped separately, so a failure in one still lets the following
        // steps run; release is called unguarded.
        doSilently {
            mediaPlayer.stop()
        }

        doSilently {
            mediaPlayer.reset()
        }

        mediaPlayer.run {
            release()
        }
    }

    // ducked volume is 30% of the multiplied volume
    override fun duck() {
        // For example, a multiplier of 0.5 gives 0.15 on both channels.
        val vol = volumeMultiplier*0.3f
        mediaPlayer.setVolume(vol, vol)
    }

    override fun unduck() {
        val vol = volumeMultiplier*1.0f
        mediaPlayer.setVolume(vol, vol)
    }

    /**
     * Catches any Exception, logs it as a warning and continues; Errors are not caught.
     */
    private fun doSilently(closure: () -> Unit) {
        try {
            closure()
        } catch (ex: Exception) {
            Log.w(TAG, "Error in doSilently closure", ex)
        }
    }
}
