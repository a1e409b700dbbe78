package com.dalralix.gumyocho.runengine.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import com.dalralix.gumyocho.core.doSilently
import com.dalralix.gumyocho.models.music.MusicTrack
import com.dalralix.libs.audio.engine.AudioNode
import com.dalralix.libs.audio.engine.NodeOnFinishListener
import java.io.IOException

class PlaylistAudioNode(
    val context: Context,
    val track: MusicTrack,
    listener: NodeOnFinishListener?) : AudioNode() {

    companion object {
        private const val TAG = "PlaylistAudioNode"

        private val musicAudioAttributes: AudioAttributes by lazy {
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()
        }
    }

    /**
     * This should always be in a range of 0.0f to 1.0f, use setVolumeMultipler() instead of setting directly
     */
    private var volumeMultiplier = 1.0f

    /**
     * This runs before mediaPlayer is initialised, because initialisers run in declaration order,
     * so it must not touch mediaPlayer.
     */
    init {

        //Add the NodeOnFinishListener listener
        setNodeOnFinishedListener(listener)

        //Music node should be processed after other node types
        configureNodeByGroup(AudioNode.GROUP.MUSIC)

        //Queue the music node so that it can be processed later
        queueNodeForTypes(AudioNode.GROUP.ANNOUNCEMENT, AudioNode.GROUP.CLIP)

        layeringMode = AudioNode.LAYERING_MODE.ALLOW_LOWER
    }

    /**
     * Declared after volumeMultiplier, so setVolume below reads 1.0f; declared earlier, it would
     * read 0f.
     */
    private val mediaPlayer = MediaPlayer().apply {
        setAudioAttributes(musicAudioAttributes)
        setOnCompletionListener { didFinish() }
        // Returning false leaves the error unhandled, so the completion listener and didFinish()
        // are called after an error.
        setOnErrorListener { _, what, extra ->

            val whatString = when (what) {
                MediaPlayer.MEDIA_ERROR_UNKNOWN -> "MEDIA_ERROR_UNKNOWN"
                MediaPlayer.MEDIA_ERROR_SERVER_DIED -> "MEDIA_ERROR_SERVER_DIED"
                else -> "?"
            }

            val extraString = when (extra) {
                MediaPlayer.MEDIA_ERROR_IO -> "MEDIA_ERROR_IO"
                MediaPlayer.MEDIA_ERROR_MALFORMED -> "MEDIA_ERROR_MALFORMED"
                MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> "MEDIA_ERROR_UNSUPPORTED"
                MediaPlayer.MEDIA_ERROR_TIMED_OUT -> "MEDIA_ERROR_TIMED_OUT"
                else -> "?"
            }

            Log.e(TAG, "onError() what= $whatString ($what) extra= $extraString ($extra)")
            false
        }

        //TODO: Get the user-defined volume
        setVolume(volumeMultiplier, volumeMultiplier)
    }

    /**
     * Change the volume multiplier
     */
    fun setVolumeMultiplier(multiplier: Float) {

        //TODO: Cleanup this ugly implementation
        volumeMultiplier = multiplier
            .coerceAtLeast(0f)
            .coerceAtMost(1f)

        // Reapplies the new multiplier to the current state. For example, 0.5 while ducked gives
        // 0.5 * 0.3 = 0.15.
        when (isDucked) {
            true -> duck()
            false -> unduck()
        }

    }

    override fun prepare() {
        try {
            // Only IOException and IllegalStateException are caught here; any other exception from
            // setDataSource propagates.
            mediaPlayer.setDataSource(context, Uri.parse(track.uri))
        } catch (ex: IOException) {
            Log.e(TAG, "Failed to prepare node ${name}: ${ex.message}", ex)
            // Ends the node, since didPrepare() will never be called for it.
            didFinish()
            return
        } catch (ex: IllegalStateException) {
            Log.e(TAG, "Failed to prepare node ${name}: ${ex.message}", ex)
            didFinish()
            return
        }

        // The listener is set before prepareAsync() so the prepared callback cannot be missed.
        mediaPlayer.setOnPreparedListener { didPrepare() }
        mediaPlayer.prepareAsync()
    }

    override fun play() {
        // Unlike pause and stop, start failures are not caught here.
        mediaPlayer.start()
    }

    override fun pause() {
        mediaPlayer.pauseSilently()
    }

    override fun resume() {
        mediaPlayer.start()
    }

    override fun stop() {
        mediaPlayer.stopSilently(TAG)
    }

    override fun cleanUp() {
        mediaPlayer.stopSilently(TAG)
        doSilently(TAG){mediaPlayer.reset()}
        // Release comes last and is not wrapped, so a failure here propagates.
        mediaPlayer.release()
    }

    //TODO: Get the user-defined ducking multiplier
    override fun duck() {
        // For example, a multiplier of 0.8 gives 0.8 * 0.3 = 0.24.
        val volume = (volumeMultiplier * 0.3f).coerceAtLeast(0f).coerceAtMost(1f)
        mediaPlayer.setVolume(volume, volume)
    }

    //TODO: Get the user-defined volume
    override fun unduck() {
        val volume = (volumeMultiplier * 1f).coerceAtLeast(0f).coerceAtMost(1f)
        mediaPlayer.setVolume(volume, volume)
    }
}
