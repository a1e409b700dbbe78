/*
 * Plays one audio clip from a file path through its own MediaPlayer, as a node in an audio engine.
 * The constructor registers the finish listener and the node's grouping, and the engine then
 * drives prepare, play, pause, resume, stop and cleanUp, each mapped onto a MediaPlayer call.
 * Preparation is asynchronous, and didPrepare fires from the prepared listener. Natural
 * completion, a playback error and a data source that cannot be set all set didComplete and call
 * didFinish. The heard volume is the multiplier times either a ducked level of 0.3 or a full level
 * of 1.0.
 */
package com.dalralix.gumyocho.runengine.audio

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log
import com.dalralix.libs.audio.engine.AudioNode
import com.dalralix.libs.audio.engine.NodeOnFinishListener
import java.io.IOException

class ClipAudioNode(private val path: String, listener: NodeOnFinishListener?) : AudioNode() {

    companion object {
        private const val TAG = "ClipAudioNode"

        /**
         * Built on first use and shared by every clip node, it marks the content as speech with
         * game usage.
         */
        private val clipAudioAttributes: AudioAttributes by lazy {
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_GAME)
                .build()
        }
    }

    /**
     * Set on natural completion, or when the data source cannot be set or the clip fails to play.
     */
    var didComplete = false
        private set

    /**
     * Kept within 0..1 by setVolumeMultiplier and multiplied into both the ducked and the unducked
     * level.
     */
    private var volumeMultiplier = 1.0f

    private val mediaPlayer: MediaPlayer = MediaPlayer().apply {
        setAudioAttributes(clipAudioAttributes)
        // Natural end of the clip marks it complete and tells the engine the node is done.
        setOnCompletionListener {
            didComplete = true
            didFinish()
        }

        setOnErrorListener { _, what, extra ->
            val whatStr = when (what) {
                MediaPlayer.MEDIA_ERROR_SERVER_DIED -> "MEDIA_ERROR_SERVER_DIED"
                MediaPlayer.MEDIA_ERROR_UNKNOWN -> "MEDIA_ERROR_UNKNOWN"
                else -> "?"
            }

            val extraStr = when (extra) {
                MediaPlayer.MEDIA_ERROR_IO -> "MEDIA_ERROR_IO"
                MediaPlayer.MEDIA_ERROR_MALFORMED -> "MEDIA_ERROR_MALFORMED"
                MediaPlayer.MEDIA_ERROR_TIMED_OUT -> "MEDIA_ERROR_TIMED_OUT"
                MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> "MEDIA_ERROR_UNSUPPORTED"
                else -> "?"
            }

            // Codes outside the known ones print as "?", and the raw numbers are logged beside the
            // names.
            Log.w(TAG, "onError() what= $whatStr ($what) extra= $extraStr ($extra)")
            didComplete = true
            didFinish()
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener; the node is finished here instead.
            true
        }

        // This runs during construction, while the multiplier is still 1.0, so a new player starts
        // at full volume on both channels.
        setVolume(volumeMultiplier, volumeMultiplier)
    }

    init {
        setNodeOnFinishedListener(listener)
        configureNodeByGroup(GROUP.CLIP)
        queueNodeForTypes(GROUP.ANNOUNCEMENT, GROUP.CLIP)
        layeringMode = LAYERING_MODE.PAUSE_LOWER
    }

    fun setVolumeMultiplier(multiplier: Float) {
        // The value is clamped, so 1.5 becomes 1.0 and -0.2 becomes 0.0. The current ducked state
        // is then applied again, so the new level takes effect at once.
        volumeMultiplier = multiplier.coerceIn(0.0f, 1.0f)
        if(isDucked) {
            duck()
        } else {
            unduck()
        }
    }

    /**
     * Rewinds to the start. A playing clip is paused around the seek and then started again, while
     * a clip that is not playing is only seeked to 0. Any exception is logged and dropped by
     * doSilently.
     */
    fun restartAudio() = doSilently {
        if(mediaPlayer.isPlayingSilently()) {
            mediaPlayer.pause()
            mediaPlayer.seekTo(0)
            mediaPlayer.start()
        } else {
            mediaPlayer.seekTo(0)
        }
    }

    override fun prepare() {
        // An IOException or IllegalStateException from setDataSource marks the node complete and
        // finished.
        try {
            mediaPlayer.setDataSource(path)
        } catch (exception: IOException) {
            Log.e(TAG, "Failed to prepare node $name: ${exception.message}", exception)
            didComplete = true
            didFinish()
        } catch (exception: IllegalStateException) {
            Log.e(TAG, "Failed to prepare node $name: ${exception.message}", exception)
            didComplete = true
            didFinish()
        }

        // The listener is set before the asynchronous prepare starts, so the prepared callback
        // cannot arrive before it is registered.
        mediaPlayer.setOnPreparedListener { didPrepare() }
        mediaPlayer.prepareAsyncSilently()
    }

    override fun play() {
        mediaPlayer.startSilently()
    }

    override fun pause() {
        mediaPlayer.pauseSilently()
    }

    override fun resume() {
        mediaPlayer.startSilently()
    }

    override fun stop() {
        mediaPlayer.stopSilently()
    }

    override fun cleanUp() {
        mediaPlayer.stopSilently()

        // release frees the player, so it must come last, and the node cannot play again
        // afterwards.
        mediaPlayer.resetSilently()

        mediaPlayer.releaseSilently()
    }

    override fun duck() {
        // With a multiplier of 0.5, the ducked volume is 0.15 and the unducked volume is 0.5.
        // Since both factors lie in 0..1, the clamp leaves these values unchanged.
        val newVolume = 0.3f * volumeMultiplier
        mediaPlayer.setVolume(newVolume.coerceIn(0.0f, 1.0f), newVolume.coerceIn(0.0f, 1.0f))
    }

    override fun unduck() {
        val newVolume = 1.0f * volumeMultiplier
        mediaPlayer.setVolume(newVolume.coerceIn(0.0f, 1.0f), newVolume.coerceIn(0.0f, 1.0f))
    }

    /**
     * Executes the given closure, suppressing and logging any exceptions.
     *
     * @param closure A nullary lambda to execute safely.
     */
    private fun doSilently(closure: () -> Unit) {
        try {
            closure()
        } catch (exception: Exception) {
            Log.w(TAG, "Error in doSilently closure", exception)
        }
    }
}
