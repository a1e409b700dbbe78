/*
 * Serves mission wrappings as reactive streams, pairing each database record with its document
 * bundle, on top of the shared ContentRepository base for the mission wrappings group. Single-name
 * and list lookups go through cacheGet under a key built from the requested names, so repeat
 * callers get one shared, replayed stream. Names that MissionRepository.is5kMissionId accepts skip
 * the database and get a dummy wrapping built from app resources. The next-mission lookup follows
 * record sort order, and every stream logs errors and delivers on the Android main thread.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import android.util.Log
import com.jakewharton.rx.ReplayingShare
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.content.missionwrapping.DummyWrappingDetails
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrapping
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrappingScript
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionWrappingDao
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionWrappingRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.MissionWrappingParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class MissionWrappingRepository(
        fileService: FileService,
        stack: DataStack,
        client: ZombiePressClient
) : ContentRepository<MissionWrappingRecord, MissionWrappingScript>(
        DocumentGroup.MISSION_WRAPPINGS,
        fileService,
        stack.db.missionWrappingDao(),
        client
) {

    /**
     * Built while the repository is being constructed, from the fixed name "M-E01", so it is the
     * same cached stream a later call for that name gets unless the name is a 5k id.
     */
    val firstStoryMission : Flowable<MissionWrapping> = get5kInclusiveMissionWrappingFlow("M-E01")

    fun get5kInclusiveMissionWrappingFlow(name: String) : Flowable<MissionWrapping> {
        return if(MissionRepository.is5kMissionId(name)) {
            // A 5k id bypasses both database and cache: each call makes a new Flowable that emits
            // one dummy wrapping and completes.
            Flowable.just(MissionWrapping(name, DummyWrappingDetails(name, MainApplication.appContext.resources)))
        } else {
            // The method-name prefix keeps single-name keys apart from list keys, e.g.
            // "getMissionWrappingFlow::M-E01".
            val flowKey = "getMissionWrappingFlow::" + name
            cacheGet(flowKey) {
                // Each record emission is mapped to a wrapping whose bundle is fetched at that
                // record's lastAssetChangeVersion; replay(1).refCount() hands late subscribers the
                // latest wrapping and drops the upstream when the last subscriber leaves.
                observeRecord(name)
                        .map { missionWrappingRecord: MissionWrappingRecord ->
                            missionWrappingRecord.snapshotWithFlow(
                                    getDocumentBundle(name, MissionWrappingScript::class.java, missionWrappingRecord.lastAssetChangeVersion)
                            )
                        }
                        .doOnError {
                            Log.e("MissionWrappingRepo", "Error getMissionWrapping", it)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .replay(1)
                        .refCount()
            }
        }
    }

    fun getMissionWrappingsFlow(names: List<String>) : Flowable<List<MissionWrapping>> {
        // joinToString uses ", ", so ["A","B"] keys as "getMissionWrappingsFlow::A, B"; ["B","A"]
        // is a separate cache entry even though both query the same set.
        val namesKey = "getMissionWrappingsFlow::" + names.joinToString()
        return cacheGet(namesKey) {
            // toSet drops duplicate names, and the output list follows the order observeRecords
            // emits, not the order of names; unlike the single lookup, 5k ids get no dummy here.
            observeRecords(names.toSet())
                    .map { records: List<MissionWrappingRecord> ->
                        records.map { record: MissionWrappingRecord ->
                            record.snapshotWithFlow(
                                    getDocumentBundle(record.documentName, MissionWrappingScript::class.java, record.lastAssetChangeVersion)
                            )
                        }
                    }
                    .doOnError {
                        Log.e("MissionWrappingRepo", "Error during assWrappings", it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .replay(1)
                    .refCount()
        }
    }

    /**
     * Not cached by key, so each call builds a new chain; ReplayingShare shares one upstream among
     * its subscribers and replays the last wrapping to newcomers.
     */
    fun getNextMissionWrappingFlow(current: String) : Flowable<MissionWrapping> {
        // The cast holds because the constructor passes missionWrappingDao() to the base class.
        val wrapDao = dao as MissionWrappingDao
        // Every emission of the current record triggers a fresh next-record query by its
        // sortOrder.
        return wrapDao.observe(current)
                .flatMap {
                    // Falls back to the current record when there is no next one
                    wrapDao.getNextRecordBySort(it.sortOrder)
                            .toSingle(it)
                            .toFlowable()
                }
                .map {
                    it.snapshotWithFlow(
                            getDocumentBundle(
                                    it.documentName,
                                    MissionWrappingScript::class.java,
                                    it.lastAssetChangeVersion
                            )
                    )
                }
                .doOnError {
                    // Errors are logged here and still passed on to subscribers.
                    Log.e("MissionWrappingRepo", "Error getMissionWrapping", it)
                }
                .compose(ReplayingShare.instance<MissionWrapping>())
                .observeOn(AndroidSchedulers.mainThread())
    }

    @Deprecated("Eliminate where possible to prevent front loading lag")
    fun observeMissionWrapping(name: String): Observable<MissionWrapping> {
        // Delegates, so the 5k-id and caching rules of get5kInclusiveMissionWrappingFlow apply
        // unchanged.
        return BridgingObservable.create(get5kInclusiveMissionWrappingFlow(name))
    }

    // =========================================================================
    // = ContentRepository Abstract Implementations
    // =========================================================================

    override fun preloadBundles(manifest: DocumentsManifest): Completable {
        return preloadBundles(manifest, MissionWrappingScript::class.java)
    }

    fun updateCollection(manifest: DocumentsManifest): Completable {
        return compareAndUpdate(manifest, MissionWrappingScript::class.java, MissionWrappingParser.Companion.parser)
    }

    /**
     * Runs on the caller's thread and returns nothing, unlike the Completable-based update.
     */
    fun updateSortOrders(documentNames: List<String>) {
        (dao as MissionWrappingDao).updateSortOrders(documentNames, 20000)
    }

}
