/*
 * Exposes achievements as a shared stream built from stored records and their document bundles.
 * Manifest-driven preloading and updates go to the ContentRepository base with the achievement
 * script class and parser.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.achievement.Achievement
import com.dalralix.zombiesrunclient.content.achievement.AchievementScript
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.models.AchievementRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.AchievementParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class AchievementRepository(fileService: FileService, stack: DataStack, client: ZombiePressClient) :
        ContentRepository<AchievementRecord, AchievementScript>(DocumentGroup.ACHIEVEMENTS, fileService, stack.db.achievementDao(), client) {

    val allAchievements: Flowable<List<Achievement>> = this.observeAllRecords()
            .switchMap {
                it.map { record ->
                    getDocumentBundle(record.documentName, AchievementScript::class.java, record.lastAssetChangeVersion)
                            .observeOn(ZrSchedulers.file())
                            .map { record.snapshot(it) }
                }.toTypedArray().let {
                    // combineLatest emits once every record's bundle has emitted at least once,
                    // then again on each later bundle change. With three records, a new bundle for
                    // the second record yields a fresh three-item list. An empty record list
                    // yields no list, because combineLatest over no sources completes without
                    // emitting.
                    Flowable.combineLatest(it) {
                        it.map { it as Achievement }.toList()
                    }
                }
            }.observeOn(AndroidSchedulers.mainThread())
            .replay(1).refCount()

    override fun preloadBundles(manifest: DocumentsManifest): Completable {
        return this.preloadBundles(manifest, AchievementScript::class.java)
    }

    fun updateCollection(manifest: DocumentsManifest): Completable {
        return compareAndUpdate(manifest, AchievementScript::class.java, AchievementParser.parser)
    }
}
