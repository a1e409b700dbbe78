/*
 * Turns mission list section records from the local database into reactive streams of
 * MissionListSection snapshots, and hands document preloading, collection updates and sort-order
 * writes to the ContentRepository base class and the section DAO. The lookups by name and by
 * wrapping id are built through cacheGet under a key made from the method name and its argument.
 * Each stream is shared with ReplayingShare, so later subscribers get the latest value, and is
 * delivered on the Android main thread.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import com.jakewharton.rx.ReplayingShare
import com.dalralix.coreutils.Optional
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSectionScript
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionListSectionDao
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionListSectionRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.MissionListSectionParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import android.util.Log

/**
 * Ties the base repository to the MISSION_LIST_SECTIONS document group and to the section DAO from
 * the DataStack database; the later casts of dao to MissionListSectionDao depend on this
 * constructor argument.
 */
class MissionListSectionRepository(
    fileService: FileService,
    stack: DataStack,
    client: ZombiePressClient)
    : ContentRepository<MissionListSectionRecord, MissionListSectionScript>(
    DocumentGroup.MISSION_LIST_SECTIONS,
    fileService,
    stack.db.missionListSectionDao(),
    client
) {

    //region Functions

    fun getMissionListSectionFlow(name: String): Flowable<MissionListSection> {
        // The key holds the section name, so each name gets its own entry.
        return cacheGet(
            "getMissionListSectionFlow::$name"
        ) {
            // snapshot turns each emitted record into the MissionListSection that callers see.
            observeRecord(name)
                .map { it.snapshot() }
                .doOnError {
                    Log.e("MissionListSecRepo", "Error getMissionListSectionFlow", it)
                }
                .compose(ReplayingShare.instance())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun getMissionListSectionForWrappingFlow(wrappingId: String): Flowable<MissionListSection> {
        return cacheGet(
            "getMissionListSectionForWrappingFlow::$wrappingId"
        ) {
            // The DAO query narrows records by wrapping id, and the map below keeps only the first
            // record whose wrappingIds contains it.
            observeRecordsFlowable((dao as MissionListSectionDao)
                .observeSectionForWrapping(wrappingId))
                .map { records ->
                    Optional.ofNullable(records.firstOrNull {
                        // When no record matches, the Optional is empty and the filter drops it,
                        // so the stream emits nothing for that update rather than a null.
                        it.wrappingIds.contains(wrappingId)
                    }?.snapshot())
                }
                .filter { it.isPresent }
                .map { it.get()!! }
                .doOnError {
                    Log.e("MissionListSecRepo", "Error getMissionListSectionForWrappingFlow $wrappingId", it)
                }
                .compose(ReplayingShare.instance())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Unlike the other lookups, this one skips cacheGet, so each call builds a separate stream.
     */
    fun getMissionListSectionsFlow(names: Set<String>): Flowable<List<MissionListSection>> {
        return observeRecords(names)
            .map { records ->
                records.map { it.snapshot() }
            }
            .doOnError {
                Log.e("MissionListSecRepo", "Error getMissionListSectionsFlow", it)
            }
            .compose(ReplayingShare.instance())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @Deprecated("Eliminate where possible to prevent front loading lag")
    fun observeMissionListSection(name: String): Observable<MissionListSection> {
        // Wraps the flow from getMissionListSectionFlow, so it shares that method's cacheGet key.
        return BridgingObservable.create(getMissionListSectionFlow(name))
    }

    override fun preloadBundles(manifest: DocumentsManifest): Completable {
        return this.preloadBundles(manifest, MissionListSectionScript::class.java)
    }

    fun updateCollection(manifest: DocumentsManifest): Completable {
        // Passes the script class and the section parser to the base class's compareAndUpdate.
        return compareAndUpdate(manifest, MissionListSectionScript::class.java, MissionListSectionParser.parser)
    }

    // handles updating sort order
    fun updateSortOrders(documentNames: List<String>) {
        (dao as MissionListSectionDao).updateSortOrders(documentNames, 10000)
    }

    //endregion
}
