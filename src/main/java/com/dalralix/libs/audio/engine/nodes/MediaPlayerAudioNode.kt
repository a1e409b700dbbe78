/*
 * Wraps a MediaPlayer behind the AudioNode controls and acts as that player's prepared, completion
 * and error listener, passing these on to didPrepare and didFinish. Volume is the multiplier times
 * either full level or the 0.3 ducked level. While playback runs, a Handler on the current looper
 * (or the main looper) posts a runnable that reports position over duration to the progress
 * listener. On completion, interval looping posts a delayed play() on a second Handler; otherwise
 * a node that is not looping finishes. cleanUp cancels both handlers, then stops, resets, releases
 * and nulls the player, after which every control call does nothing.
 */
package com.dalralix.libs.audio.engine.nodes

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.dalralix.libs.audio.engine.AudioNode
import com.dalralix.libs.audio.engine.NodeOnFinishListener

/**
 * MediaPlayerAudioNode instances encapsulate
 * independent mediaplayer streams.
 * - Can specify looping or finish callback.
 */

abstract class MediaPlayerAudioNode(val nameVal: String, listener: NodeOnFinishListener?) :
    AudioNode(),
    MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    companion object {
        protected const val TAG = "MediaPlayerAudioNode"
        private const val DLOG_MP_CALLBACKS = false
        protected const val DLOG_ANODE_ABSTRACTS = false
        protected const val DLOG = false

        private const val UNDUCKED_VOLUME = 1.0f
        private const val DUCKED_VOLUME = 0.3f
    }

    override val name: String
        get() = nameVal

    /**
     * The player that every control method acts on; while it is null, including after cleanUp,
     * those methods do nothing.
     */
    protected var mMediaPlayer: MediaPlayer? = null
    private var mProgressListener: OnProgressListener? = null
    private var mProgressHandler: Handler? = null
    private var progressRunnable: Runnable? = null
    private var mIntervalLoopHandler: Handler? = null
    /**
     * Delay in seconds before an interval replay; a negative value turns interval looping off in
     * onCompletion even when the flag is set.
     */
    private var mLoopInterval = 0.0
    private var mIsLoopingWithIntervals = false

    init {
        setNodeOnFinishedListener(listener)
    }

    /**
     * When true, onCompletion logs an error instead of calling didFinish, since the player itself
     * should be repeating.
     */
    protected var mDoesImmediateLoop = false
    fun setLoop(loop: Boolean) {
        mDoesImmediateLoop = loop
        mMediaPlayer?.run { isLooping = loop }
    }

    /**
     * Only read at the next onCompletion and does not change the player's isLooping; for example
     * 1.5 seconds queues a replay 1500 ms after the track ends.
     */
    fun setLoopWithInterval(shouldLoop: Boolean, intervalSeconds: Double) {
        mIsLoopingWithIntervals = shouldLoop
        mLoopInterval = intervalSeconds
    }

    private var mVolumeMultiplier = 1.0f
    /**
     * Reapplies volume at once, keeping the current duck state; for example 0.5 gives 0.15 when
     * ducked and 0.5 otherwise.
     */
    fun setVolumeMultiplier(multiplier: Float) {
        mVolumeMultiplier = multiplier

        if (isDucked) {
            duck()
        } else {
            unduck()
        }
    }
    override fun duck() {
        val vol = DUCKED_VOLUME*mVolumeMultiplier
        mMediaPlayer?.run {
            setVolume(vol, vol)
        }
    }

    override fun unduck() {
        val vol = UNDUCKED_VOLUME*mVolumeMultiplier
        mMediaPlayer?.run {
            setVolume(vol, vol)
        }
    }

    override fun play() {
        mMediaPlayer?.run {
            start()
            startProgress()
        }
    }
    override fun pause() {
        mMediaPlayer?.run {
            stopProgress()
            pause()
        }
    }

    override fun resume() {
        mMediaPlayer?.run {
            start()
            startProgress()
        }
    }

    /**
     * A player that is not playing, such as a paused one, is left alone.
     */
    override fun stop() {
        mMediaPlayer?.takeIf { it.isPlaying }?.run {
            mMediaPlayer?.stop()
            stopProgress()
        }
    }

    override fun cleanUp() {
        // The interval flag and handler are cleared first, so no queued replay fires after
        // cleanup.
        mIntervalLoopHandler?.let {
            mIsLoopingWithIntervals = false
            it.removeCallbacksAndMessages(null)
        }

        // Progress ticks are cancelled before release, so none reads a released player.
        stopProgress()

        mMediaPlayer?.run {
            if (isPlaying) {
                stop()
            }
            reset()
            release()
        }

        mMediaPlayer = null
    }

    /** MediaPlayer.OnPreparedListener interface */
    override fun onPrepared(mp: MediaPlayer) {
        didPrepare()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // An interval of 0.0 still counts and replays at once through the handler.
        if (mIsLoopingWithIntervals && mLoopInterval >= 0.0) {
            val intervalHandler = mIntervalLoopHandler
                ?: Handler(
                    Looper.myLooper() ?: Looper.getMainLooper() // probably already has a looper from MediaPlayer
                ).also { mIntervalLoopHandler = it }

            // There is never a case where we'd want to queue up multiple loops,
            // so any prior loop still queued up is dropped here
            intervalHandler.removeCallbacksAndMessages(null)
            // Converts seconds to milliseconds, so 0.25 becomes 250; play() restarts the completed
            // player and its progress updates.
            intervalHandler.postDelayed({ play() }, (mLoopInterval * 1000).toLong())
        } else {
            if (!mDoesImmediateLoop) {
                didFinish()
            } else {
                Log.e(
                    TAG,
                    "onCompletion() shouldn't be called on a looping track. We're not calling didFinish()!"
                )
            }
        }
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // The names are only for the log; codes not listed show as "?" next to the raw number.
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
        Log.e(
            TAG,
            "onError() what= $whatstr ($what) extra= $extrastr ($extra)"
        )
        didFinish()

        return true // true marks the error as handled, so onCompletion isn't called
    }

    private fun startProgress() {
        val progressHandler = mProgressHandler
            ?: Handler(
                Looper.myLooper() ?: Looper.getMainLooper() // probably already has a looper from MediaPlayer
            ).also { mProgressHandler = it }

        // Reports the fraction played; for example 30000 ms of a 120000 ms track gives 0.25. A
        // duration of zero or less is skipped to avoid dividing by it.
        val pRunnable = Runnable {
            mMediaPlayer?.run {
                if (duration > 0) {
                    mProgressListener?.onUpdate(currentPosition.toFloat() / duration)
                }
            }
            // The runnable reposts itself every 500 ms only while the node state is PLAYING, so
            // the loop ends by itself once playback stops.
            progressRunnable?.run {
                if (getState() == STATE.PLAYING) {
                    progressHandler.postDelayed(this, 500)
                }
            }
        }

        progressHandler.post(pRunnable)
        progressRunnable = pRunnable
    }

    private fun stopProgress() {
        // Clears every pending tick on the progress handler.
        mProgressHandler?.removeCallbacksAndMessages(null)
    }

    fun setOnProgressListener(listener: OnProgressListener?) {
        mProgressListener = listener
    }

    interface OnProgressListener {
        fun onUpdate(progress: Float?)
    }
}
