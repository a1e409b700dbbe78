/*
 * Keeps one document group's database records in step with a server manifest, hands out shared
 * document bundle streams and starts bundle downloads. compareAndUpdate runs on the db scheduler:
 * it deletes records whose manifest version is newer, then inserts freshly parsed records.
 * getDocumentBundle shares one replayed Flowable per document name and can start an automatic
 * download when a loaded bundle is older than a record's asset version. Automatic downloads go
 * through FetchDownloader and user-started ones through DownloaderImpl, each kept in a concurrent
 * map by name; the Fetch listener registered in init drops finished ones. The companion holds a
 * process-wide LRU cache shared by every repository instance.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import android.util.Log
import android.util.LruCache
import androidx.core.util.Consumer
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.errors.AppError
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.DocumentListEntry
import com.dalralix.zombiepress.client.documents.Script
import com.dalralix.zombiepress.client.documents.files.DocumentBundle
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle
import com.dalralix.zombiepress.client.downloads.DownloadErrorHandler
import com.dalralix.zombiepress.client.downloads.Downloader
import com.dalralix.zombiepress.client.downloads.DownloaderImpl
import com.dalralix.zombiepress.client.downloads.FetchDownloader
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content_refactor.database.daos.ContentListDao
import com.dalralix.zombiesrunclient.content_refactor.database.models.ContentRecordObject
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2core.DownloadBlock
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.ConcurrentHashMap

//generic repository/model combo
open class ContentRepository<C : ContentRecordObject<out Any>, S : Script>(val documentGroup: DocumentGroup,
                                                                     protected val fileService: FileService,
                                                                     protected val dao: ContentListDao<C>,
                                                                     protected val client: ZombiePressClient) {

    /**
     * Holds one shared bundle stream per document name; entries stay for the repository's
     * lifetime, so later callers reuse the same stream.
     */
    private var documentBundles: ConcurrentHashMap<String, Flowable<DocumentBundle<S>>> = ConcurrentHashMap()
    /**
     * User-started downloaders by document name; an entry is removed when its legacy download
     * reports an error.
     */
    private var documentDownloaders: ConcurrentHashMap<String, Downloader> = ConcurrentHashMap()
    /**
     * Automatic downloaders by document name; an entry is removed on an enqueue error or by the
     * Fetch listener's cleanup.
     */
    private var fetchDownloaders: ConcurrentHashMap<String, FetchDownloader> = ConcurrentHashMap()
    /**
     * The same FetchDownloaders keyed by Fetch download id, filled once a download is enqueued, so
     * listener events can be mapped back to a downloader.
     */
    private var fetchIDDownloaders: ConcurrentHashMap<Int, FetchDownloader> = ConcurrentHashMap()

    private var disposables = CompositeDisposable()

    /**
     * Filled by compareAndUpdate with each manifest entry's sizeBytes; a plain HashMap, written
     * from the db scheduler.
     */
    var documentSizes = HashMap<String, Int>()

    companion object {

        // LruCache's default sizeOf counts each entry as 1, so this is an entry limit: a
        // 268435456-byte heap gives 262144 / 5 = 52428 entries.
        private val cacheSize = (Runtime.getRuntime().maxMemory() / 1024).toInt() / 5

        // Eviction goes through entryRemoved, so every registered disposable is disposed as well.
        fun cacheClear() {
            memoryCache.evictAll()
        }

        class disposingLruCache(size: Int) : LruCache<String, Any>(size) {
            val disposables = ConcurrentHashMap<String, Disposable>()

            fun putDisposable(key: String, disposable: Disposable) {
                disposables[key] = disposable
            }

            /**
             * LruCache calls this on eviction, on explicit remove and when put replaces a value,
             * so the key's disposable is disposed in all three cases.
             */
            override fun entryRemoved(evicted: Boolean, key: String?, oldValue: Any?, newValue: Any?) {
                disposables[key]?.dispose()
                super.entryRemoved(evicted, key, oldValue, newValue)
            }
        }

        // Lives in the companion, so every ContentRepository instance reads and writes the same
        // cache.
        private val memoryCache = disposingLruCache(cacheSize)

        @Suppress("UNCHECKED_CAST")
        fun <V : Any> cacheGet(key: String, generator: () -> V): V {
            // The get and the put are separate steps, so two callers that miss at the same time
            // may both run the generator, and the later put wins.
            return (memoryCache[key] as V?) ?: generator().apply {
                memoryCache.put(key, this)
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun <V : Any> cacheGetDisposing(key: String, generator: () -> Pair<V, Disposable>): V {
            // On a hit the generator is not run, so no new disposable is registered; on a miss the
            // disposable is tied to the key until the entry leaves the cache.
            return memoryCache[key] as V? ?: generator().apply {
                memoryCache.put(key, first)
                memoryCache.putDisposable(key, second)
            }.first
        }

        @Suppress("UNCHECKED_CAST")
        fun <V> cacheOptionalGet(key: String, generator: () -> V?): V? {
            // LruCache rejects null values, so the result is wrapped: a null result is cached as
            // Box(null), and later calls return null without running the generator again.
            return cacheGet(key){Box(generator())}.value
        }

        fun <V : Any> cachePut(key: String, value: V) {
            memoryCache.put(key, value)
        }

        fun cacheRemove(key:String){
            memoryCache.remove(key)
        }

        fun reduceMemory(releaseMore: Boolean) {
            if (releaseMore)
                // With a cacheSize of 52428 this trims to 13107 entries, or to 26214 in the other
                // branch.
                memoryCache.trimToSize(cacheSize / 4)
            else
                memoryCache.trimToSize(cacheSize / 2)
        }
    }

    init {
        val fetchListener = object : FetchListener {

            // Drops the downloader from both maps, so the next automatic request for that document
            // builds a new FetchDownloader.
            private fun downloaderCleanup(id: Int) {
                val downloader = fetchIDDownloaders[id]
                fetchIDDownloaders.remove(id)
                if (downloader != null) {
                    // The name-keyed map is searched by value because this listener only knows the
                    // Fetch id.
                    fetchDownloaders.values.remove(downloader)
                }
            }

            override fun onCompleted(download: Download) {
                // Notifies the downloader before cleanup, because cleanup removes the only mapping
                // from this id to it.
                fetchIDDownloaders[download.id]?.downloadComplete()
                downloaderCleanup(download.id)
            }

            override fun onWaitingNetwork(download: Download) {}

            override fun onAdded(download: Download) {}

            override fun onQueued(download: Download, waitingOnNetwork: Boolean) {}

            override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {}

            override fun onPaused(download: Download) {}

            override fun onResumed(download: Download) {}

            override fun onCancelled(download: Download) {
                downloaderCleanup(download.id)
            }

            override fun onRemoved(download: Download) {
                downloaderCleanup(download.id)
            }

            override fun onDeleted(download: Download) {
                downloaderCleanup(download.id)
            }

            override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {}

            override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {}

            override fun onError(download: Download, error: Error, throwable: Throwable?) {
                downloaderCleanup(download.id)
            }
        }

        // Each repository instance adds its own listener to the client's Fetch instance.
        client.fetch.addListener(fetchListener)
    }

    /**
     * Example: the manifest lists a (v3) and b (v2), and the db holds only b at v1 with
     * activeBundleVersion 5. Then b is deleted and the triples (a, 0, 0) and (b, 5, 1) are parsed
     * and inserted.
     */
    protected fun compareAndUpdate(manifest: DocumentsManifest, scriptClass : Class<S>, parser : (DocumentListEntry, S) -> C) : Completable {
        return Flowable.just(manifest)
                .subscribeOn(ZrSchedulers.db())
                .observeOn(ZrSchedulers.db())
                .map { documentsManifest ->
                    val (docList, documentVersionChanges) = documentsManifest.getDocumentList(documentGroup).entries
                            .foldIndexed(ArrayList<C>() to ArrayList<Triple<DocumentListEntry, Int, Int>>()) { i, acc, entry ->
                                acc.apply {

                                    // Recorded for every entry, changed or not.
                                    documentSizes[entry.id] = entry.sizeBytes


                                    // Synchronous dao lookup, which is why the chain is moved onto
                                    // the db scheduler.
                                    val existingRecord = dao.getListForName(entry.id)
                                    if (existingRecord == null) { //new document - add
                                        second += Triple(entry, 0, i)
                                    } else {
                                        val activeVersion = existingRecord.activeBundleVersion
                                        // Records with an equal or newer version are left as they
                                        // are, including their old sortOrder.
                                        if (existingRecord.currentVersion < entry.currentVersion) {  //refresh doc and reset document version record
                                            first += existingRecord
                                            second += Triple(entry, activeVersion, i)
                                        }
                                    }
                                }
                            }
                    // Outdated records are deleted before the replacements are inserted.
                    if (docList.isNotEmpty())
                        dao.delete(docList)

                    documentVersionChanges
                            .map { (docListEntry, kActivebundleversion, sortOrder) ->
                                val script = documentsManifest.createScript(documentGroup, docListEntry.id, scriptClass)
                                // Whatever the parser sets, activeBundleVersion and sortOrder are
                                // overwritten with the kept version and the manifest index.
                                parser(docListEntry, script)
                                        .apply {
                                            activeBundleVersion = kActivebundleversion
                                            this.sortOrder = sortOrder
                                        }
                            }.apply {
                                forEach { dao.insert(it) }
                            }
                }.ignoreElements()
                .doOnError {
                    // doOnError only logs; the error still reaches the Completable's subscriber.
                    Log.e("ContentRepository", "Error during compareAndUpdate " + scriptClass.simpleName, it)
                }
    }

    fun deleteBundle(documentName: String) {
        // Removes the stored bundle files first. getDownloadProgressObservable goes through
        // getDownloader(name, false), which creates and stores a DownloaderImpl if none exists.
        fileService.fileHandleGenerators.getDocumentBundleVersionedFileHandleGenerator(documentGroup, documentName).delete()
        getDownloadProgressObservable(documentName)?.current?.value?.cancel()
    }

    protected fun getDocumentBundle(name: String, scriptClass: Class<S>, lastAssetChangeVersion: Int?): Flowable<DocumentBundle<S>> {
        documentBundles
                .getOrElse(name) {
                    // replay(1).refCount() gives late subscribers the last bundle, and it
                    // disconnects from upstream when the last subscriber leaves.
                    fileService.documentBundle(documentGroup, name, scriptClass)
                            .subscribeOn(ZrSchedulers.file())
                            .observeOn(ZrSchedulers.file())
                            .replay(1)
                            .refCount()
                            .let { documentBundles.putIfAbsent(name, it) ?: it }
                }
                .let {
                    // The version check is attached per call, not to the shared stream. Example:
                    // bundle info version 3 with lastver 4 starts an automatic download; null info
                    // starts none.
                    lastAssetChangeVersion?.let { lastver ->
                        return@let it.doOnNext {
                            if (it.info != null && it.info!!.version < lastver) {
                                triggerBundleDownload(it.documentName)
                            }
                        }
                    } ?: it
                }
                .let { return it }
    }

    /** The documents with a download started by the user (see [getDownloader]). */
    protected val downloaderIds: Set<String>
        get() = documentDownloaders.keys

    protected fun getDownloadProgressObservable(documentName: String): Observable<Box<CancellableTaskHandle>>? {
        // Covers user-started downloads only, and creates a downloader if none is stored.
        return getDownloader(documentName, false)?.taskHandleObservable
    }

    protected fun getDownloader(documentName: String, isAutodownload: Boolean): Downloader? {
        return if (isAutodownload)
            // Both branches get or create, and putIfAbsent makes concurrent callers end up with
            // the same stored downloader. Temporary files go under downloads/temp in device
            // storage.
            fetchDownloaders[documentName]
                    ?: FetchDownloader(
                            client.mUrlProvider.getDocumentBundleRequest(documentGroup, documentName),
                            File(fileService.fileHandleGenerators.deviceStorageLocation, "downloads/temp"),
                            fileService.fileHandleGenerators.getDocumentBundleVersionedFileHandleGenerator(documentGroup, documentName)
                    ).let {
                        fetchDownloaders.putIfAbsent(documentName, it) ?: it
                    }
        else
            documentDownloaders[documentName]
                    ?: DownloaderImpl(documentName
                            , documentGroup
                            , client
                            , fileService.fileHandleGenerators.getDocumentBundleVersionedFileHandleGenerator(documentGroup, documentName)
                            , File(fileService.fileHandleGenerators.deviceStorageLocation, "downloads/temp")).let {
                        documentDownloaders.putIfAbsent(documentName, it) ?: it
                    }
    }

    /**
     * A snapshot copy, unlike downloaderIds, which is a live view of the keys.
     */
    protected fun getDownloaderIds(): List<String> = documentDownloaders.keys().toList()

    /**
     * Runs the dao query on the caller's thread.
     */
    fun getRecord(documentName: String): C? = dao.getListForName(documentName)

    /**
     * No-op in this base; the overload below does the real preloading for a given script class.
     */
    open fun preloadBundles(manifest: DocumentsManifest): Completable = Completable.complete()

    fun observeAllFlowable(flowableList: Flowable<List<C>>): Flowable<List<C>> {
        // Only sets subscribeOn; errors are logged and still passed downstream.
        return flowableList
                .subscribeOn(ZrSchedulers.db())
                .doOnError {
                    Log.e("ContentRepository", "Error during observeAllRecords", it)
                }
    }

    fun observeAllRecords(): Flowable<List<C>> = observeAllFlowable(dao.observeAll())

    fun observeRecord(documentName: String): Flowable<C> = observeRecordFlowable(dao.observe(documentName))

    fun observeRecordFlowable(flow: Flowable<C>):Flowable<C>{
        return flow.subscribeOn(ZrSchedulers.db())
                .doOnError {
                    Log.e("ContentRepository", "Error during observeRecordFlowable", it)
                }
    }

    fun observeRecords(documentNames: Set<String>): Flowable<List<C>> =
            observeRecordsFlowable(dao.observe(documentNames))
                    .map { list ->
                        list.sortedBy {
                            // Orders records by the set's iteration order; a record whose name is
                            // not in the set gets -1 and sorts first.
                            documentNames.indexOf(it.documentName)
                        }
                    }

    fun observeRecordsFlowable(flow: Flowable<List<C>>): Flowable<List<C>> {
        return flow
                .subscribeOn(ZrSchedulers.db())
                .doOnError {
                    Log.e("ContentRepository", "Error during observeRecordsFlow", it)
                }
    }

    protected fun triggerBundleDownload(documentName: String, errorHandler: DownloadErrorHandler? = null, isAutodownload: Boolean = true) {
        if (isAutodownload) {
            // The automatic branch of getDownloader always returns a FetchDownloader, so this cast
            // holds.
            val downloader = getDownloader(documentName, true) as FetchDownloader?
            downloader?.apply {
                // The first callback maps the Fetch id to this downloader for the listener; the
                // second handles an enqueue failure.
                downloader.download(client.fetch,
                        { id ->
                            fetchIDDownloaders[id] = downloader
                        },
                        { error ->
                            val resp: Int? = error.httpResponse?.code
                            // With an HTTP response, the message reads, for example, "Download
                            // Failed response 404"; without one, just "Download Failed".
                            errorHandler?.onDownloadError(documentGroup, documentName, AppError("Downloads", error.value, "Download Failed${resp?.let { " response $it" } ?: ""}"))
                            // Removed so the next trigger for this document creates a fresh
                            // downloader.
                            fetchDownloaders.remove(documentName)
                            Log.e("Content Repo", "error enqueuing dl:${this.urlRequest} Resp:${resp}", error.throwable)
                        })
            }
        } else {
            (errorHandler ?: DownloadErrorHandler(null))
                    .apply {
                        // The error function removes the legacy downloader, so a retry builds a
                        // new DownloaderImpl.
                        setErrorFunction(Consumer<AppError> {
                            documentDownloaders.remove(documentName)
                            Log.e("Content Repo", "legacy DL error:${documentName} Error:[${it.errorCode}]${it.message}", it.cause)
                        })
                    }.let {
                        getDownloader(documentName, false)
                                ?.download(it)
                    }
        }

    }

    /**
     * Every manifest entry is handled concurrently through flatMapCompletable, and the result
     * completes once each entry's bundle stream has emitted once.
     */
    protected fun preloadBundles(manifest: DocumentsManifest, scriptClass: Class<S>, autodownload: Boolean = true): Completable {
        return manifest.getDocumentList(documentGroup)
                .entries
                .let { io.reactivex.Observable.fromIterable(it) }
                .flatMapCompletable { entry ->
                    when (autodownload) {
                        // Uses the stored record's lastAssetChangeVersion, so an outdated bundle
                        // starts an automatic download while it loads.
                        true ->
                            this.observeRecord(entry.id)
                                    .flatMap { record -> getDocumentBundle(entry.id, scriptClass, record.lastAssetChangeVersion) }
                                    .firstElement()
                                    .ignoreElement()
                        // Passes no version, so loading here never starts a download.
                        false -> getDocumentBundle(entry.id, scriptClass, null).firstElement().ignoreElement()
                    }
                }
    }
}
