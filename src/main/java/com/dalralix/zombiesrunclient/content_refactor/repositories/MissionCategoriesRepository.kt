/*
 * Keeps the "main2" mission categories record loaded from construction on, pushing each snapshot
 * into a processor that callers read on the main thread. It also looks up which category targets a
 * given mission list. Preloading and updates are passed to the base repository.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import android.util.Log

import com.dalralix.react.BreadcrumbException
import com.dalralix.react.dropBreadcrumb
import com.dalralix.coreutils.Box
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategoriesScript
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategory
import com.dalralix.zombiesrunclient.content.missioncategories.PrimaryCategory
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionCategoriesRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.MissionCategoriesParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor

class MissionCategoriesRepository(fileService: FileService, stack: DataStack, client: ZombiePressClient) :
    ContentRepository<MissionCategoriesRecord, MissionCategoriesScript>(
        DocumentGroup.MISSION_CATEGORIES, fileService, stack.db.missionCategoriesDao(), client
    ) {

    /**
     * Holds the latest snapshot so new subscribers get it at once. If the loading chain fails, the
     * error is forwarded here and ends the stream for all callers.
     */
    private val subject = BehaviorProcessor.create<MissionCategories>()

    /**
     * lazy builds this Flowable once, on first access; every subscriber still gets delivery on the
     * main thread.
     */
    val mainMissionCategories by lazy {
        subject.observeOn(AndroidSchedulers.mainThread())
    }

    /** The category (the primary one, then the secondary ones) whose target lists hold the mission list; empty when none does. */
    fun categoryForMissionList(missionListId: String): Flowable<Box<MissionCategory>> = mainMissionCategories.map { categories ->
        val all = listOf<MissionCategory>(PrimaryCategory(categories.primaryCategoryData)) + categories.secondaryCategories
        // Box carries the null from firstOrNull when no target list matches. For example, a
        // primary targeting "a" and a secondary targeting "b" give the secondary for "b" and an
        // empty box for "c".
        Box(all.firstOrNull { category -> category.targetLists.any { it.listIdentifier == missionListId } })
    }

    /**
     * Must follow the subject declaration, since initializers and init blocks run in source order;
     * the chain subscribes at construction, not on first use. Pairing the record with each bundle
     * emission lets the snapshot run on the file scheduler with both.
     */
    init {
        observeRecord("main2")
            .flatMap { r ->
                Flowable.combineLatest(Flowable.just(r), getDocumentBundle(r.documentName, MissionCategoriesScript::class.java, r.lastAssetChangeVersion), BiFunction { plan, bundle -> Pair(plan, bundle) } )
            }
            .observeOn(ZrSchedulers.file())
            .map { (r, docs) ->
                r.snapshot(docs)
            }
            .dropBreadcrumb(BreadcrumbException())
            .doOnError { Log.e("MissionCategoriesRepo", "Error mainMissionCategories", it) }
            .subscribe(subject)
    }

    override fun preloadBundles(manifest: DocumentsManifest): Completable {
        return preloadBundles(manifest, MissionCategoriesScript::class.java)
    }

    fun updateCollection(manifest: DocumentsManifest): Completable {
        return compareAndUpdate(manifest, MissionCategoriesScript::class.java, MissionCategoriesParser.parser)
    }
}
