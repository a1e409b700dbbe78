package com.dalralix.libs.audio.engine.nodes

import com.dalralix.coreutils.StreamUtils.closeQuietly
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.dalralix.libs.audio.engine.NodeOnFinishListener
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Audio Node that plays the contents of a [FileHandle]. Once consumed will delete the temporary file.
 *
 *
 * This class relies on having a Background Thread that writes the [FileHandle] data
 * to a temporary file so that it is usable by [android.media.MediaPlayer]
 */
class AssetFileAudioNode(
    name: String,
    private val mFile: File, val fileHandle: FileHandle,
    listener: NodeOnFinishListener?,
    prepareAudio: Boolean
) : MediaPlayerAudioNode(name, listener) {
    /**
     * Null means no copy has started yet; prepare() starts one in that case.
     */
    var copyThread: Thread? = null
    var mediaInputStream: FileInputStream? = null


    init {
        if (prepareAudio) { // copy audio to the temporary file on a background thread
            prepAudioFile()
        }
    }

    fun prepAudioFile() {
        //Init and prepare background work
        val t = Thread(Runnable {
            // If open() returns null nothing is written, so the file may not exist; postPrepare()
            // then finishes the node.
            fileHandle.open()?.use { inputStream ->
                writeFile(inputStream, mFile)
            }
        })
        t.start() //Begin asynchronous write to temporary file
        copyThread = t
    }

    override fun prepare() {
        if (copyThread == null) { //Check if prepare has been called. If not begin copy proc
            prepAudioFile()
        }
        // While the copy runs, this polls every 300 ms on the caller's looper, or the main looper
        // if the caller has none. For example, a copy taking 1 s is seen as done at the 1200 ms
        // check.
        copyThread?.let { t ->
            if (t.isAlive) {
                //Copy in Progress, Wait for Copy Process to be completed
                val h = Handler(
                    Looper.myLooper() ?: Looper.getMainLooper()
                )
                val runnable: Runnable = object : Runnable {
                    override fun run() {
                        if (copyThread?.state == Thread.State.TERMINATED) {
                            postPrepare()
                        } else {
                            h.postDelayed(this, 300)
                        }
                    }
                }
                h.postDelayed(runnable, 300)
                return
            }
        }

        //Copy has been completed
        postPrepare()
    }


    private fun postPrepare() {
        // The copy failed or had no source, so the node finishes instead of handing MediaPlayer a
        // missing file.
        if (!mFile.exists()) {
            Log.w(TAG, "Failed to prepare node ($name) File does not exist at:${mFile.absolutePath}")
            onCompletion(null)
            return
        }

        try {
            // A reused player is returned to the Idle state so setDataSource is allowed again.
            mMediaPlayer?.stop()
            mMediaPlayer?.reset()
            val mp = mMediaPlayer ?: MediaPlayer().also { mMediaPlayer = it }
            mp.setAudioAttributes(audioAttributes)

            // Closes the stream from an earlier prepare so repeated calls do not keep old
            // descriptors open.
            mediaInputStream?.let { closeQuietly(it) }
            val stream = FileInputStream(mFile)
            // Kept open while the player reads through its descriptor; closed on the next prepare
            // or in cleanUp().
            mediaInputStream = stream
            mp.setDataSource(stream.fd)
            mp.prepareAsync()
            mp.setOnCompletionListener(this)
            mp.setOnPreparedListener(this)
            mp.setOnErrorListener(this)
            mp.setLooping(mDoesImmediateLoop)
        } catch (e: IOException) {
            Log.e(TAG, "Failed to prepare node ($name) ${mFile.absolutePath}  ${e.message}", e)
            onCompletion(null)
            return
        } catch (e: IllegalStateException) {
            Log.e(TAG, "Failed to prepare node ($name) ${e.message}", e)
            onCompletion(null)
            return
        }
    }

    override fun cleanUp() {
        super.cleanUp()
        mMediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.reset()
            it.release()
        }

        mediaInputStream?.let {
            closeQuietly(it)
        }

        // Deleted only after the player is released, since it may still be reading the file.
        mFile.delete()
    }

    companion object {
        private const val TAG = "AssetFileAudioNode"
        /**
         * 32 KiB (32768 bytes) per read.
         */
        private const val BUFFER_LEN = 1024 * 32

        private fun writeFile(assetIs: InputStream, file: File) {
            try {
                val `is` = BufferedInputStream(assetIs);
                BufferedOutputStream(FileOutputStream(file)).use { os ->
                    val bytes = ByteArray(BUFFER_LEN)
                    var read: Int
                    // read returns -1 at end of stream; a 0-byte read just loops again.
                    while (`is`.read(bytes, 0, BUFFER_LEN).also { read = it } >= 0) {
                        os.write(bytes, 0, read)
                    }

                    os.flush()
                }
                `is`.close()
            } catch (e: IOException) {
                e.printStackTrace()
                file.delete()
            }
        }
    }
}
