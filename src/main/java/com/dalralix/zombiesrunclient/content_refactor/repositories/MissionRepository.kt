/*
 * Turns mission content into ZombieMission snapshots for the UI. Regular missions observe a
 * database record, load its document bundle and map the pair into a snapshot. Each stream is
 * cached under a string key and shared with replay(1).refCount() on the main thread. Ids starting
 * with the 5k prefix skip the database and come from a JSON raw resource, which is parsed into a
 * list cached under one fixed key. Downloading, manifest comparison and preloading are delegated
 * to the ContentRepository base class, configured here for the MISSIONS group and the mission DAO.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.DocumentListEntry
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle
import com.dalralix.zombiepress.client.downloads.DownloadErrorHandler
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content.mission.scripts.MissionScript
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.MissionParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.InputStreamReader

class MissionRepository(
        fileService: FileService,
        stack: DataStack,
        client: ZombiePressClient
) : ContentRepository<MissionRecord, MissionScript>(DocumentGroup.MISSIONS, fileService, stack.db.missionDao(), client) {

    companion object {
        const val fiveKmissionIdPrefix = "B-"

        /**
         * The match ignores case, so "b-12" and "B-12" both take the bundled-resource path in
         * get5kInclusiveMissionFlow.
         */
        fun is5kMissionId(identifier: String): Boolean = identifier.startsWith(fiveKmissionIdPrefix, ignoreCase = true)

        /**
         * One key holds the whole parsed 5k list, so every 5k identifier shares a single parse of
         * the raw resource.
         */
        const val fiveKcacheKey = "FK_ZOMBIE_MISSIONS"
    }

    /**
     * Gson target for the raw 5k resource. Only missions is read below. If the JSON has no
     * missions field, it stays null and no mission is emitted.
     */
    internal class TempMissionCollection{
        @SerializedName("version")
        private var version: Int = 0
        @SerializedName("missions")
        val missions: List<MissionScript>? = null
    }

    fun startDownload(identifier: String, errorHandler: DownloadErrorHandler? = null) {
        triggerBundleDownload(identifier, errorHandler, false)
    }

    /**
     * Retrieve the content pack asynchronously
     */
    fun get5kInclusiveMissionFlow(identifier: String, contentManager: ContentManager): Flowable<ZombieMission> {
        // 5k ids never touch the database or downloads. All other ids go through the record and
        // bundle pipeline.
        return if (is5kMissionId(identifier)) {
            get5kMission(identifier, contentManager)
        } else {
            // The key includes the identifier, so callers asking for the same mission share one
            // upstream. replay(1) gives late subscribers the latest snapshot, and refCount
            // disposes the upstream when the last subscriber leaves.
            return cacheGet("getMissionFlow::$identifier"){
                observeRecord(identifier)
                    .flatMap { missionRecord ->
                        return@flatMap getDocumentBundle(
                            missionRecord.documentName,
                            MissionScript::class.java,
                            null
                        )
                            .observeOn(ZrSchedulers.file())
                            .filter {
                                // Bundles without info are dropped here, which is what keeps the
                                // info!! dereferences in the map below from throwing. For example,
                                // version 0 passes true and false as the two flags, and a
                                // preloaded version-2 bundle passes false and true.
                                it.info != null
                            }
                            .map { documentBundle ->
                                missionRecord.snapshot(
                                    documentBundle,
                                    contentManager,
                                    documentBundle.info!!.version < 1,
                                    documentBundle.isPreloaded && documentBundle.info!!.version > 0,
                                    getDownloadProgressObservable(identifier)!!
                                )
                            }

                    }
                    .dropBreadcrumb()
                    .doOnError{
                        // Only logs. The error still reaches subscribers and terminates the shared
                        // stream.
                        Log.e("MissionRepository", "Error during get", it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .replay(1)
                    .refCount()
            }
        }
    }

    @Deprecated("Eliminate where possible to prevent front loading lag")
    fun get5kInclusiveMissionObservable(identifier: String, contentManager: ContentManager): Observable<ZombieMission>
            = BridgingObservable.create(get5kInclusiveMissionFlow(identifier, contentManager))

    /**
     * Retrieve the content pack asynchronously
     */
    private fun get5kMission(identifier: String, contentManager: ContentManager): Flowable<ZombieMission> {
        // Runs on the io scheduler. It emits at most one mission and then completes, and completes
        // without a value when no bundled mission matches the identifier.
        return Flowable.create({ e: FlowableEmitter<ZombieMission> ->
            val documentListEntry = DocumentListEntry()
            // All version fields are fixed at 1 because bundled missions have no manifest entry.
            // The same entry object is reused for every parsed mission.
            documentListEntry.currentVersion = 1
            documentListEntry.minimumUsableVersion = 1
            documentListEntry.lastAssetChangeVersion = 1

            cacheOptionalGet(fiveKcacheKey) {
                // Both use blocks close the resource stream and reader even if Gson throws partway
                // through parsing.
                var andors = MainApplication.appContext.resources.openRawResource(R.raw.zr5k_missions)
                val gson = GsonBuilder().create()

                andors.use {
                    val jReader = InputStreamReader(it)
                    jReader.use {
                        val collection = gson.fromJson<TempMissionCollection>(it, TempMissionCollection::class.java)

                        collection.missions?.map {
                            // The shared entry is mutated before each parse, so the parser must
                            // read the id during this iteration. Nothing later sees the earlier
                            // ids.
                            documentListEntry.id = it.metadata.playerCode
                            MissionParser.parser(documentListEntry, it)
                                .snapshot(null, contentManager, true, true, Observable<Box<CancellableTaskHandle>>(Box(null)))
                        }
                    }
                }
            }?.firstOrNull { it.playerCode.equals(identifier, ignoreCase = true) }?.let { missionSnapshot: ZombieMission ->
                e.onNext(missionSnapshot)
            }
            e.onComplete()
        }, BackpressureStrategy.LATEST)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //---------------------------------------------------------------------------------------------

    fun getDownloadedMissionsFlow(contentManager: ContentManager): Flowable<List<Flowable<ZombieMission>>> {
        // The union removes duplicates, so an id that is both downloaded and in downloaderIds
        // yields a single flow. Each inner flow is the per-mission cached stream, not a new one.
        return fileService.fileHandleGenerators
            .downloadedMissionIds()
            .toFlowable()
            .map {
                (it union downloaderIds)
                    .map { missionId ->
                        get5kInclusiveMissionFlow(missionId, contentManager)
                    }
            }
    }

    //---------------------------------------------------------------------------------------------

    fun getMissionRecordFlow(identifier: String): Flowable<MissionRecord> = cacheGet("getMissionRecordFlow::$identifier"){
        // Shares one record stream per identifier in the same way as the snapshot flows, with the
        // last record replayed to late subscribers.
        observeRecord(identifier)
            .observeOn(AndroidSchedulers.mainThread())
            .replay(1)
            .refCount()
    }

    //---------------------------------------------------------------------------------------------

    fun getMissionsFlow(identifiers: List<String>, contentManager: ContentManager): Flowable<List<ZombieMission>>{
        // The key joins identifiers in the order given. ["a","b"] and ["b","a"] therefore get
        // separate cache entries even though both query the same set of records.
        return cacheGet("getMissionsFlow::${identifiers.joinToString()}"){
            observeRecords(identifiers.toSet())
                .switchMap { missionRecords ->
                    if (missionRecords.isEmpty()) {
                        return@switchMap Flowable.just(emptyList<ZombieMission>())
                    }
                    // combineLatest waits until every record's bundle has produced a snapshot,
                    // then re-emits on any change. A bundle that never gets info therefore holds
                    // back the whole list. switchMap discards the previous combination whenever
                    // the record set changes.
                    return@switchMap Flowable.combineLatest(
                        missionRecords.map { missionRecord ->
                            return@map getDocumentBundle(
                                missionRecord.documentName,
                                MissionScript::class.java,
                                null
                            )
                                .observeOn(ZrSchedulers.file())
                                .filter {
                                    it.info != null
                                }
                                .map { documentBundle ->
                                    missionRecord.snapshot(
                                        documentBundle,
                                        contentManager,
                                        documentBundle.info!!.version < 1,
                                        documentBundle.isPreloaded && documentBundle.info!!.version > 0,
                                        getDownloadProgressObservable(documentBundle.documentName)!!
                                    )
                                }
                        }.toTypedArray(),
                        Function<Array<Any>, List<ZombieMission>> { outArray ->
                            outArray.map { it as ZombieMission }.toList()
                        }
                    )
                }
                .dropBreadcrumb()
                .doOnError{
                    Log.e("MissionRepository", "Error during get", it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .replay(1)
                .refCount()
        }
    }

    //---------------------------------------------------------------------------------------------

    fun updateCollection(manifest: DocumentsManifest): Completable = compareAndUpdate(manifest, MissionScript::class.java, MissionParser.parser)

    /**
     * Overrides the base hook by calling the typed overload with MissionScript and false.
     */
    override fun preloadBundles(manifest: DocumentsManifest): Completable
            = preloadBundles(manifest, MissionScript::class.java, false)
}
