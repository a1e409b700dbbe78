/*
 * Downloads one URL request into a local file on OkHttp's background threads, and starts as soon
 * as the object is constructed. The init block builds a GET request from the given URL and
 * headers. startDownload then enqueues that request on a single client held in the companion
 * object. The response body is streamed into the output file, and each chunk pushes the running
 * byte count into a behavior subject that callers observe on the main thread. The completion
 * handler receives either an AppError or the response ETag paired with the file, and cancel stops
 * the held call and deletes the file.
 */
package com.dalralix.zombiepress.client.downloads

import android.util.Log
import android.util.Pair

import com.dalralix.coreutils.errors.AppError
import com.dalralix.utils.system.Progress
import com.dalralix.zombiepress.client.downloads.data.URLRequest
import com.dalralix.zombiepress.client.downloads.interfaces.CancellableTask

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Provides infra to download files
 * using a background thread.
 */
class FileDownloader(
    urlRequest: URLRequest,
    val outputFile: File,
    val completionHandler: DownloadResultHandler<Pair<String?, File>>
) : CancellableTask {

    // Request built from the given URL request
    private val request: Request

    // Emitting progress
    private val progressSubject: BehaviorSubject<Progress> = BehaviorSubject.create()
    /**
     * This is set when the call is enqueued, so cancel() can stop it before a response arrives.
     */
    private var activeCall: WeakReference<Call>? = null

    // Progress updates, observed on the main thread
    val progress: Observable<Progress>
        get() = progressSubject.hide().observeOn(AndroidSchedulers.mainThread())

    init {
        // Build the request for the client
        request = Request.Builder()
            .url(urlRequest.url)
            .headers(urlRequest.headers.toHeaders())
            .method("GET", null)
            .build()

        // Because the progress subject is a BehaviorSubject, anyone who subscribes after
        // construction still receives the latest progress value.
        startDownload()
    }

    fun startDownload() {
        Log.d(TAG, "Download started: ${request.url}")

        // Start progress
        progressSubject.onNext(Progress(0, 0))

        // Make a call
        val call = FileDownloader.client.newCall(request)
        activeCall = WeakReference(call)

        // Enqueue download
        call.enqueue(object : Callback {
            // Called for connection-level problems such as timeouts, and also after cancel() stops
            // the call; these are reported with code -1.
            override fun onFailure(call: Call, e: IOException) {
                completionHandler.failed(
                    AppError(
                        "Downloads",
                        -1,
                        "Download Failed for ${call.request().url} $e"
                    )
                )
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                // Save the call as weak reference
                activeCall = WeakReference(call)

                // The use block closes the response and its body on every exit path, including the
                // early returns below.
                response.use {
                    // isSuccessful is true only for 2xx codes, so a 304 Not Modified is reported
                    // as a failure that carries code 304.
                    if (!response.isSuccessful) {
                        // The error body is read in full and placed into the error message.
                        val errorString = "Download Failed for ${call.request().url} ${response.body?.string()}"
                        Log.d(TAG, errorString)
                        completionHandler.failed(
                            AppError(
                                "Downloads",
                                response.code,
                                errorString
                            )
                        )
                        return
                    }

                    // Start returning bytes
                    response.body?.let { responseBody ->

                        outputFile.parentFile?.mkdirs()

                        // contentLength is -1 when the server sends no length, and every Progress
                        // then carries -1 as its total.
                        val fileSize = responseBody.contentLength()
                        var bytesWritten: Long = 0
                         // TODO - create a pool of these ?
                        val buffer = ByteArray(32 * 1024)

                        try {
                        BufferedOutputStream(FileOutputStream(outputFile)).use { output ->
                            responseBody.byteStream().use { input ->
                                while (true) {
                                    // Each read returns at most 32 KB and returns -1 at end of
                                    // stream, which ends the loop.
                                    val byteCount = input.read(buffer)
                                    if (byteCount <= 0) {
                                        break
                                    }
                                    output.write(buffer, 0, byteCount)
                                    bytesWritten += byteCount
                                    // For example, after 65,536 of 100,000 bytes have been
                                    // written, this emits Progress(65536, 100000).
                                    progressSubject.onNext(Progress(bytesWritten, fileSize))
                                }
                            }
                            output.flush()
                        }
                        } catch (e: IOException) {
                            // Deleting the file here keeps a partially written download from being
                            // left at the target path.
                            outputFile.delete()
                            completionHandler.failed(
                                AppError(
                                    "Downloads",
                                    -1,
                                    "Download Failed for ${call.request().url} $e"
                                )
                            )
                            return
                        }

                        Log.d(
                            TAG,
                            "Download finished: ${request.url}" +
                                    " downloaded:$bytesWritten total:$fileSize"
                        )
                    }

                    // Return the file
                    val eTag = response.headers.get("ETag")
                    // If the server sends no ETag header, the first value of the pair is null.
                    completionHandler.finished(Pair(eTag, outputFile))
                }
            }
        })
    }

    /**
     * Stops the on-going download and deletes it.
     */
    override fun cancel() {
        // Inside run the receiver is the Call, so cancel() below calls Call.cancel and does not
        // recurse into this method.
        activeCall?.get()?.run {
            if (isCanceled()) {
                return@run
            }

            try {
                cancel()
            } catch (e: Exception) {
                Log.d(TAG, "error when cancelling call", e)
            }
        }

        // Delete the downloaded file
        if (outputFile.exists()) {
            // The file is deleted even when no call is held, so cancelling always clears the
            // target path.
            outputFile.delete()
        }
    }

    companion object {
        private const val TAG = "FileDownloader"
        /**
         * Built lazily on first use and shared by every downloader, with redirects followed and a
         * 10-second connect timeout.
         */
        val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .followRedirects(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build()
        }
    }
}
