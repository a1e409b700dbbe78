/*
 * Plays a file on disk by path through a MediaPlayer, optionally from a bookmark position. prepare
 * releases any earlier player and creates a new one. Once that player is prepared, the bookmark
 * seek is requested before the node's own onPrepared runs. cleanUp stops and releases the player.
 */
package com.dalralix.libs.audio.engine.nodes

import android.media.MediaPlayer
import android.util.Log
import com.dalralix.libs.audio.engine.NodeOnFinishListener
import java.io.IOException

/**
 * Audio Node for reading a File on Disk from its path, optionally seeking to a bookmark.
 * */
class FilePathAudioNode(
    name: String,
    private val mPath: String,
    private val mBookmark: Int?,
    listener: NodeOnFinishListener?
) : MediaPlayerAudioNode(name, listener) {

    override fun prepare() {
        // An IOException or IllegalStateException during setup is logged and ends the node through
        // onCompletion(null) instead of propagating.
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
                setDataSource(mPath)
                prepareAsync()
                setOnCompletionListener(this@FilePathAudioNode)
                // The seek is requested before control passes to onPrepared, so playback starts
                // from the bookmark, in seekTo's milliseconds. A null bookmark leaves the start
                // position unchanged.
                setOnPreparedListener { mp ->
                    if (mBookmark != null) {
                        mp.seekTo(mBookmark)
                    }
                    this@FilePathAudioNode.onPrepared(mp)
                }
                setOnErrorListener(this@FilePathAudioNode)
                setLooping(mDoesImmediateLoop)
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
    }

    companion object {
        private const val TAG = "FilePathAudioNode"
    }
}
