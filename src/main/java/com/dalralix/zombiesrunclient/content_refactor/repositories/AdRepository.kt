/*
 * Keeps adverts as a shared stream of records joined with their document bundles, and copies the
 * latest list into availableAdverts once loadAdverts is called. Preloading and updates go to the
 * ContentRepository base with the advert script class and parser.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.ads.Ad
import com.dalralix.zombiesrunclient.content.ads.AdScript
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.models.AdRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.AdParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AdRepository(fileService: FileService, stack: DataStack, client: ZombiePressClient) :
        ContentRepository<AdRecord, AdScript>(DocumentGroup.ADVERTS, fileService, stack.db.adDao(), client) {

    val allAds: Flowable<List<Ad>> = this.observeAllRecords()
            .switchMap {
                it.map { record ->
                    getDocumentBundle(record.documentName, AdScript::class.java, record.lastAssetChangeVersion)
                            .observeOn(ZrSchedulers.file())
                            .map { record.snapshot(it) }
                }.toTypedArray().let {
                    // Each Ad list appears only after every record's bundle has emitted. A bundle
                    // change re-emits the whole list, and an empty record list emits nothing.
                    Flowable.combineLatest(it) {
                        it.map { it as Ad }.toList()
                    }
                }
            }.observeOn(AndroidSchedulers.mainThread())
            .replay(1).refCount()

    /**
     * Starts empty and holds whatever list the subscription from loadAdverts last received.
     */
    var availableAdverts: List<Ad> = listOf()

    /**
     * The caller owns the returned Disposable. Until it is disposed, each new advert list replaces
     * availableAdverts.
     */
    fun loadAdverts(): Disposable {
        return allAds
                .dropBreadcrumb()
                .subscribe {
                    availableAdverts = it
                }
    }

    override fun preloadBundles(manifest: DocumentsManifest): Completable {
        return this.preloadBundles(manifest, AdScript::class.java)
    }

    fun updateCollection(manifest: DocumentsManifest): Completable {
        return compareAndUpdate(manifest, AdScript::class.java, AdParser.parser)
    }
}
