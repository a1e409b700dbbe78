package com.dalralix.libs.audio.engine.nodes

import android.os.Handler
import android.os.Looper
import com.dalralix.libs.audio.engine.AudioNode

/**
 * Empty Audio Node acts like an Audio Node that looks like its playing but has no content.
 * Optionally reports that it needs an active audio session.
 *
 * Should be used only as a placeholder
 * */
class EmptyAudioNode(private val mNeedsActiveSession: Boolean) : AudioNode() {
    private var mHandler // handler that posts the prepared callback
            : Handler? = null
    private val mRunnable = Runnable { didPrepare() }

    override fun prepare() {
        // The handler is created once, so repeated prepare calls post didPrepare only once until
        // cleanUp() resets it.
        if (mHandler == null) {
            mHandler = Handler(
                Looper.myLooper() ?: Looper.getMainLooper()
            )
            mHandler!!.post(mRunnable) // report prepared asynchronously on the looper
        }
    }

    /**
     * No content, so playback controls do nothing.
     */
    override fun play() {}
    override fun pause() {}
    override fun resume() {}
    override fun stop() {}
    override fun duck() {}
    override fun unduck() {}

    override fun needsActiveSession(): Boolean {
        return mNeedsActiveSession
    }

    override fun cleanUp() {
        // Drops a pending didPrepare so it cannot fire after cleanup.
        mHandler?.removeCallbacks(mRunnable)
        mHandler = null
    }
}
