/*
 * Serves a FileHandle's local data to Glide as an InputStream. loadData closes any earlier stream,
 * then opens the handle on an AsyncTask background thread in an 8192-byte buffered stream. Back on
 * the main thread, the stream is stored and passed to Glide's callback, or the caught exception is
 * reported instead.
 */
package com.dalralix.zombiesrunclient.utils.glide

import android.os.AsyncTask
import android.util.Log
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.dalralix.coreutils.files.FileHandle
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream

/**
 * Glide data fetcher for FileHandle local data
 */
internal class FileHandleDataFetcher(private val model: FileHandle) : DataFetcher<InputStream> {
    private var fileStream: InputStream? = null

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        // Closes a stream and handle left from an earlier load before a new one is opened.
        cleanup()
        StreamLoader { stream ->
            this.fileStream = stream
            callback.onDataReady(stream)
        }.apply { onFailure = { e -> callback.onLoadFailed(e) } }.execute(model)
    }

    override fun cleanup() {
        try {
            if (null != fileStream) fileStream!!.close()
            // The handle is closed even when no stream was opened, but an IOException from closing
            // the stream skips this line.
            model.close()
        } catch (e: IOException) {
            Log.w("FileHandleDataFetcher", "Cannot clean up after stream", e)
        }

    }

    override fun cancel() {
        cleanup()
    }

    /**
     * Async task to internally load the resource input stream
     */
    private class StreamLoader(
        var postExecute: ((InputStream) -> Unit)?
    ) : AsyncTask<FileHandle, InputStream, InputStream>() {

        var onFailure: ((Exception) -> Unit)? = null
        private var failure: Exception? = null

        override fun doInBackground(vararg fileHandles: FileHandle): InputStream {
            return try {
                BufferedInputStream(fileHandles[0].open(), 8192)
            } catch (e: Exception) {
                failure = e
                // An empty stream fills the non-null return type; onPostExecute sees failure set
                // and reports the error instead.
                ByteArrayInputStream(ByteArray(0))
            }
        }

        override fun onPostExecute(inputStream: InputStream) {
            super.onPostExecute(inputStream)
            val error = failure
            if (error != null) onFailure?.invoke(error) else postExecute?.invoke(inputStream)
            // Clearing both callbacks after one delivery stops the finished task from holding the
            // fetcher and Glide's callback.
            postExecute = null
            onFailure = null
        }
    }

}
