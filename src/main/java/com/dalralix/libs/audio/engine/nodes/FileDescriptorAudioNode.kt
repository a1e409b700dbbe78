/*
 * Plays a byte range of an AssetFileDescriptor through a MediaPlayer, with no finish listener
 * passed to the base node. The descriptor may come from the constructor or from a later
 * setDescriptor call, and it must be set before prepare. Each prepare releases any earlier player
 * and builds a new one. cleanUp releases the player but leaves the descriptor open.
 */
package com.dalralix.libs.audio.engine.nodes

import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.util.Log
import java.io.IOException

class FileDescriptorAudioNode @JvmOverloads constructor(filename: String, mDescriptor: AssetFileDescriptor? = null) : MediaPlayerAudioNode(filename,null) {

    protected var mDescriptor: AssetFileDescriptor? = mDescriptor

    fun setDescriptor(descriptor: AssetFileDescriptor){
        mDescriptor = descriptor
    }
    override fun prepare() {
        // Without a descriptor the node finishes at once through onCompletion(null) rather than
        // throwing.
        if (mDescriptor == null) {
            Log.e(TAG, "Failed to prepare node $name: Missing AssetFileDescriptor")
            onCompletion(null)
            return
        }

        try {
            if (mMediaPlayer != null) {
                mMediaPlayer!!.apply {
                    if (isPlaying) {
                        stop()
                    }
                    reset()
                    release()
                }
            }

            MediaPlayer().also { mMediaPlayer = it }.apply {
                setOnCompletionListener(this@FileDescriptorAudioNode)
                setOnPreparedListener(this@FileDescriptorAudioNode)
                setOnErrorListener(this@FileDescriptorAudioNode)
                setLooping(mDoesImmediateLoop)
                // Offset and length limit playback to the asset's own region. For example,
                // startOffset 4096 and length 20000 plays bytes 4096 through 24095 of the
                // underlying file.
                val fileDescriptor = mDescriptor!!.fileDescriptor
                val startOffset = mDescriptor!!.startOffset
                val length = mDescriptor!!.length
                setAudioAttributes(audioAttributes)
                setDataSource(fileDescriptor, startOffset, length)
                prepareAsync()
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
        protected const val TAG = "FileDescriptorAudioNode"
    }
}
