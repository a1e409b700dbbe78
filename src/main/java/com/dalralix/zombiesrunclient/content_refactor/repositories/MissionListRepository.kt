/*
 * Builds MissionList objects by pairing each mission list record from the local database with its
 * script document bundle, and exposes them as Flowables. Each emitted record starts a bundle load.
 * That load is observed on the file scheduler, where the snapshot is built, and results are then
 * delivered on the main thread. The single-name and per-section lookups are memoized through
 * cacheGet under a key that includes the argument. ReplayingShare makes them shared, so a late
 * subscriber gets the latest list at once. Manifest updates, preloading and sort-order writes go
 * to the base repository or the DAO.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import android.util.Log
import com.dalralix.coreutils.Optional
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import com.dalralix.zombiesrunclient.content.missionlists.MissionListScript
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionListDao
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionListRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.MissionListParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers
import com.dalralix.zombiesrunclient.utils.Rx.mapNotNull
import com.jakewharton.rx.ReplayingShare
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class MissionListRepository(
    fileService: FileService,
    stack: DataStack,
    client: ZombiePressClient
): ContentRepository<MissionListRecord, MissionListScript>(
    DocumentGroup.MISSION_LISTS,
    fileService,
    stack.db.missionListDao(),
    client
) {


    fun getMissionListFlow(name: String): Flowable<MissionList> {
        // flatMap keeps earlier bundle loads running when the record emits again, so an older
        // snapshot can still arrive after a newer one.
        return cacheGet("getMissionListFlow::$name") {
            observeRecord(name)
                .flatMap { record ->
                    getDocumentBundle(record.documentName, MissionListScript::class.java, record.lastAssetChangeVersion)
                        .observeOn(ZrSchedulers.file())
                        .map(record::snapshot)
                }
                .doOnError { Log.e("MissionListRepo", "Error getMissionListFlow", it) }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ReplayingShare.instance())
        }
    }

    fun getMissionListForSectionFlow(sectionId: String): Flowable<MissionList> {
        return cacheGet("getMissionListForSectionFlow::$sectionId") {
            // The section query may return several records, so only the first whose sectionIds
            // contains sectionId is passed on, wrapped in an Optional for mapNotNull.
            observeRecordsFlowable((dao as MissionListDao).observeListForSection(sectionId))
                .map { records ->
                    Optional.ofNullable(records.firstOrNull { list -> list.sectionIds.contains(sectionId) }) as Optional<MissionListRecord>
                }
                .mapNotNull { record -> record.get() }
                .flatMap { record ->
                    getDocumentBundle(record.documentName, MissionListScript::class.java, record.lastAssetChangeVersion)
                        .observeOn(ZrSchedulers.file())
                        .map(record::snapshot)
                }
                .doOnError { Log.e("MissionListRepo", "Error getMissionListFlow", it) }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ReplayingShare.instance())
        }

    }

    fun getMissionListsFlow(names: Set<String>): Flowable<List<MissionList>> {
        // Not cached, so each call builds a new chain. switchMap drops the bundle streams of the
        // previous record set when the set changes. combineLatest emits only after every record's
        // bundle has emitted once, keeping the order of records.
        return observeRecords(names)
            .switchMap { records ->
                Flowable.combineLatest(records.map { record ->
                    getDocumentBundle(record.documentName, MissionListScript::class.java, record.lastAssetChangeVersion)
                        .observeOn(ZrSchedulers.file())
                        .map(record::snapshot)
                }.toTypedArray()) { outArray -> outArray.map { outMissionList -> outMissionList as MissionList } }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun updateSortOrders(documentNames: List<String>) {
        (dao as MissionListDao).updateSortOrders(documentNames, 1000)

    }

    fun updateCollection(manifest: DocumentsManifest): Completable {
        // The script class and parser tell the base class how to read each changed mission list
        // document.
        return compareAndUpdate(manifest, MissionListScript::class.java, MissionListParser.parser)
    }

    @Deprecated("Eliminate where possible to prevent front loading lag")
    fun observeMissionList(name: String): Observable<MissionList> {
        // Reuses getMissionListFlow, so it shares that method's cache entry for the same name.
        return BridgingObservable.create(getMissionListFlow(name))
    }

    override fun preloadBundles(manifest: DocumentsManifest): Completable {
        return preloadBundles(manifest, MissionListScript::class.java)
    }



}
