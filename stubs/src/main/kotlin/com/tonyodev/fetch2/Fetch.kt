// Stand-in for fetch2 (Fetch, FetchConfiguration, FetchListener, Request, Download, Priority, NetworkType):
// downloads requests over HTTP into their files and reports each step to the listeners on the main thread.
package com.tonyodev.fetch2

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Func
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

enum class Priority { NORMAL, HIGH }

enum class NetworkType { ALL }

class Request(val url: String, val fileUri: Uri) {
    /** The same url and file give the same id. */
    val id: Int = url.hashCode() * 31 + fileUri.toString().hashCode()
    /**
     * Priority and network type are kept but not used here: requests run in the order they are
     * enqueued, up to the concurrent limit, and never wait for a network, while fetch2 orders its
     * queue by priority and holds downloads for their network type.
     */
    var priority = Priority.NORMAL
    var networkType = NetworkType.ALL
    internal val headers = mutableMapOf<String, String>()

    fun addHeader(key: String, value: String) {
        headers[key] = value
    }
}

class Download internal constructor(val request: Request) {
    val id get() = request.id
    @Volatile var downloaded = 0L
        internal set
    /** -1 while unknown. */
    @Volatile var total = -1L
        internal set
}

interface FetchListener {
    fun onAdded(download: Download)
    fun onQueued(download: Download, waitingOnNetwork: Boolean)
    fun onWaitingNetwork(download: Download)
    fun onCompleted(download: Download)
    fun onError(download: Download, error: Error, throwable: Throwable?)
    fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int)
    fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int)
    fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    fun onPaused(download: Download)
    fun onResumed(download: Download)
    fun onCancelled(download: Download)
    fun onRemoved(download: Download)
    fun onDeleted(download: Download)
}

class FetchConfiguration private constructor(internal val concurrentLimit: Int, internal val httpDownloader: OkHttpDownloader) {
    class Builder(context: Context) {
        private var concurrentLimit = 1
        private var httpDownloader: OkHttpDownloader? = null

        fun setDownloadConcurrentLimit(limit: Int) = apply { concurrentLimit = limit }

        fun setHttpDownloader(downloader: OkHttpDownloader) = apply { httpDownloader = downloader }

        fun build() = FetchConfiguration(concurrentLimit, httpDownloader ?: OkHttpDownloader(OkHttpClient()))
    }
}

class Fetch private constructor(private val configuration: FetchConfiguration) {
    private val executor = Executors.newFixedThreadPool(configuration.concurrentLimit)
    private val mainThread = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<FetchListener>()
    private val active = ConcurrentHashMap.newKeySet<Int>()
    private val cancelled = ConcurrentHashMap.newKeySet<Int>()

    fun addListener(listener: FetchListener) {
        listeners.add(listener)
    }

    /**
     * Queues the request; [func] gets it once accepted, [func2] gets the error when it can't be. A request for a
     * download already running is accepted and that download goes on, as fetch2's default enqueue action
     * (UPDATE_ACCORDINGLY) has the download it already manages for the file resume.
     */
    fun enqueue(request: Request, func: Func<Request>?, func2: Func<Error>?) {
        val file = request.fileUri.path?.let(::File)
        if (request.url.toHttpUrlOrNull() == null || file == null) {
            val cause = IllegalArgumentException("Cannot download ${request.url} to ${request.fileUri}")
            mainThread.post { func2?.call(Error(-1, cause, null)) }
            return
        }
        // A new Download each time, held only in memory; fetch2 keeps its downloads in a database
        // across restarts.
        val download = Download(request)
        mainThread.post { func?.call(request) }
        notifyListeners { onAdded(download); onQueued(download, false) }
        if (active.add(request.id)) executor.execute { run(download, file) }
    }

    /** Stops the download with this id, deleting what was written. */
    fun cancel(id: Int) {
        if (id in active) cancelled.add(id)
    }

    private fun run(download: Download, file: File) {
        val id = download.id
        val started = SystemClock.elapsedRealtime()
        var reported = 0L
        notifyListeners { onStarted(download, emptyList(), 1) }
        // The body is fetched whole on each run, with no range request, so a partly written file
        // is not resumed as fetch2 would.
        val error = configuration.httpDownloader.download(download.request, file, { done, total ->
            download.downloaded = done
            download.total = total
            val now = SystemClock.elapsedRealtime()
            if (now - reported >= PROGRESS_INTERVAL_MS || done == total) {
                reported = now
                val bytesPerSecond = done * 1000 / maxOf(now - started, 1)
                val eta = if (total < 0 || bytesPerSecond == 0L) -1 else (total - done) * 1000 / bytesPerSecond
                notifyListeners { onProgress(download, eta, bytesPerSecond) }
            }
        }, { id in cancelled })
        val wasCancelled = cancelled.remove(id)
        if (error != null || wasCancelled) file.delete()
        active.remove(id)
        notifyListeners {
            when {
                wasCancelled -> onCancelled(download)
                error != null -> onError(download, error, error.throwable)
                else -> onCompleted(download)
            }
        }
    }

    private fun notifyListeners(event: FetchListener.() -> Unit) {
        mainThread.post { listeners.forEach(event) }
    }

    companion object Impl {
        private const val PROGRESS_INTERVAL_MS = 500L

        fun getInstance(fetchConfiguration: FetchConfiguration) = Fetch(fetchConfiguration)
    }
}
