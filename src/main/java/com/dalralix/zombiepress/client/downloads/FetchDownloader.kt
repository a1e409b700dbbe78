/*
 * Wraps one URL request as a download into a freshly named file in the given folder, queued on a
 * Fetch instance. Callers learn the id Fetch assigns through a callback. They can also watch a
 * stream of cancellable task handles, which is filled once the request is queued and emptied on a
 * queue failure or on completion. downloadComplete has to be called by whoever observes the
 * finished download, and it hands the file to the version generator in the background.
 */
package com.dalralix.zombiepress.client.downloads

import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.files.VersionedFileHandleGenerator
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiepress.client.downloads.data.URLRequest
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox
import com.dalralix.zombiepress.client.downloads.interfaces.CancellableTask
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.Func
import io.reactivex.processors.BehaviorProcessor
import java.io.File
import java.util.UUID

class FetchDownloader(val urlRequest: URLRequest, downloadFolder: File, val generator: VersionedFileHandleGenerator) : Downloader {
    var fetchId: Int? = null
    val destinationFile: File
    val request: Request
    val TAG = "FETCH"

    var completed: Boolean = false

    /**
     * Starts with an empty box and keeps the latest value, so a late subscriber still sees whether
     * a cancellable handle currently exists.
     */
    private val taskHandleSource = BehaviorProcessor.createDefault(Box<CancellableTaskHandle>(null))

    init {
        // A random UUID name keeps downloads into the same folder from writing over each other's
        // files.
        destinationFile = File(downloadFolder, UUID.randomUUID().toString())

        request = Request(urlRequest.url.toString(), Uri.fromFile(destinationFile))
        request.priority = Priority.HIGH
        request.networkType = NetworkType.ALL

        // Each header of the URL request is copied onto the Fetch request before it is enqueued.
        for (header in urlRequest.headers) {
            request.addHeader(header.key, header.value)
        }
    }

    companion object {
        // Registers the downloaded file as a new version off the main thread
        private class AddVersionTask: AsyncTask<Pair<VersionedFileHandleGenerator, File>, Boolean, Boolean>() {
            override fun doInBackground(vararg params: Pair<VersionedFileHandleGenerator, File>): Boolean {
                // Only the first pair passed to execute is used, and the result is true either
                // way.
                params.get(0)?.let({param -> param.first?.addVersion(param.second) } )
                return true
            }
        }
    }

    override fun download(errorHandler:  DownloadErrorHandler?) {
        TODO("Do not use")
    }

    fun download(fetch: Fetch, func: (Int) -> Unit, errorHandler: ((Error) -> Unit)?) {
        fetch.enqueue(request, object : Func<Request> {
            override fun call(enqueuedRequest: Request) {
                val id = enqueuedRequest.id
                fetchId = id
                func(id)
                // The handle cancels by the id Fetch assigned, which is why it can only be
                // published from inside this enqueue callback.
                taskHandleSource.onNext(Box(CancellableTaskHandle(object : CancellableTask {
                    override fun cancel() {
                        fetch.cancel(id)
                    }
                }, null)))
            }
        }, object : Func<Error> {
            override fun call(error: Error) {
                // Clears the handle, because a request that failed to queue has nothing left to
                // cancel.
                taskHandleSource.onNext(emptyBox())
                errorHandler?.invoke(error)
                Log.e("Content Repo", "error enqueuing dl:" + urlRequest + " Resp:" + error?.getHttpResponse(), error.throwable)
            }
        })
    }


    fun downloadComplete() {
        Log.d(TAG, "Finished: " + urlRequest.url)
        taskHandleSource.onNext(emptyBox())
        // The completed flag makes repeated calls register the file only once, and the lock keeps
        // two threads from both seeing it false.
        synchronized(this) {
            if (!completed) {
                AddVersionTask().execute(Pair(generator, destinationFile))
            }
            completed = true
        }
    }

    override fun getTaskHandleObservable(): Observable<Box<CancellableTaskHandle>> =
        BridgingObservable.create(taskHandleSource)

}
