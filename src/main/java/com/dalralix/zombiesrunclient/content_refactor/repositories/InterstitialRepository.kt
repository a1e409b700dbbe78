/*
 * Serves interstitial lists by identifier, pairing each stored record with its document bundle and
 * exposing the result as a shared stream on the main thread. Preloading and collection updates
 * both go through obbManifest, which is built from the preloaded file handle generator.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import com.dalralix.coreutils.files.WrappingHandleGenerator
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.interstitials.InterstitialList
import com.dalralix.zombiesrunclient.content.interstitials.InterstitialListScript
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.models.InterstitialListRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.InterstitialListParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File

class InterstitialRepository(fileService: FileService, stack: DataStack, client: ZombiePressClient) :
    ContentRepository<InterstitialListRecord, InterstitialListScript>(
        DocumentGroup.INTERSTITIALS, fileService, stack.db.interstitiaListDao(), client
    ) {

    /**
     * Property initializers run in declaration order, so this must stay above obbManifest, which
     * reads it during construction.
     */
    val preloadedGenerator = WrappingHandleGenerator(
        fileService.fileHandleGenerators.preloadFileHandleGenerator,
        File("contents/manifest")
    )

    // Interstitials are always read from the preloaded (OBB) manifest
    val obbManifest = DocumentsManifest(preloadedGenerator)

    /**
     * The cache key joins a fixed prefix with the identifier, e.g. "getInterstitials::intro", so
     * each identifier keys its own stream.
     */
    fun getInterstitials(identifier: String): Flowable<InterstitialList> = cacheGet("getInterstitials::" + identifier) {
        // Each record emission is mapped to its bundle and then to a snapshot.
        // replay(1).refCount() hands late subscribers the last list and drops the upstream once no
        // subscriber remains.
        observeRecord(identifier).flatMap {
            (getDocumentBundle(it.documentName, InterstitialListScript::class.java, it.lastAssetChangeVersion) as Flowable<DocumentResourceProvider>)
                .map { documents -> it.snapshot(documents) }
        }
            .observeOn(AndroidSchedulers.mainThread())
            .replay(1)
            .refCount()
    }

    override fun preloadBundles(manifest: DocumentsManifest): Completable {
        return preloadBundles(obbManifest, InterstitialListScript::class.java)
    }

    fun updateCollection(manifest: DocumentsManifest): Completable {
        return compareAndUpdate(obbManifest, InterstitialListScript::class.java, InterstitialListParser.parser)
    }
}
