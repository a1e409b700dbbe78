/*
 * Turns SupplyRecords from the DAO into Supply snapshots delivered on the main thread. Each
 * snapshot is built right away from the record and its document-bundle Flowable, so a Supply is
 * emitted without waiting for the bundle to load. Records come from the base repository's observe
 * and get methods. updateCollection and preloadBundles keep the stored group in line with a
 * DocumentsManifest.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import android.util.Log
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.supply.Supply
import com.dalralix.zombiesrunclient.content.supply.SupplyScript
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.models.SupplyRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.SupplyParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class SupplyRepository(
    fileService: FileService,
    stack: DataStack,
    client: ZombiePressClient
) : ContentRepository<SupplyRecord, SupplyScript>(
    documentGroup = DocumentGroup.SUPPLIES,
    fileService = fileService,
    dao = stack.db.supplyDao(),
    client = client
) {
    override fun preloadBundles(manifest: DocumentsManifest): Completable {
        return preloadBundles(manifest, SupplyScript::class.java)
    }

    /**
     * Output is ordered by record name, not by the order of the set: names {"b","a"} give supplies
     * a then b. There is no replay, so each subscriber gets its own upstream subscription.
     */
    fun getSuppliesFlow(names: Set<String>): Flowable<List<Supply>> {
        return observeRecords(names).map { list ->
            list.sortedBy { it.name }.map { record ->
                record.snapshot(
                    getDocumentBundle(
                        name = record.documentName,
                        scriptClass = SupplyScript::class.java,
                        lastAssetChangeVersion = record.lastAssetChangeVersion
                    ) as Flowable<DocumentResourceProvider>
                )
            }
        }.observeOn(AndroidSchedulers.mainThread())
    }

    @Deprecated("Calls Database on MainThread.  DO NOT USE! REFACTOR WHERE POSSIBLE")
    fun getSupply(name: String): Supply? {
        // Returns null when no record matches; otherwise the snapshot gets the unloaded bundle
        // Flowable.
        return getRecord(name)?.let { r ->
            r.snapshot(
                getDocumentBundle(
                    name = r.documentName,
                    scriptClass = SupplyScript::class.java,
                    lastAssetChangeVersion = r.lastAssetChangeVersion
                ) as Flowable<DocumentResourceProvider>
            )
        }
    }

    fun updateCollection(manifest: DocumentsManifest): Completable {
        // Passes this group's script type and SupplyParser to the base class's compare-and-update
        // step.
        return compareAndUpdate(
            manifest = manifest,
            scriptClass = SupplyScript::class.java,
            parser = SupplyParser.parser
        )
    }


    fun getSupplyFlow(name: String): Flowable<Supply> {
        // The key is per supply name. map builds one Supply for each record emission and does not
        // wait for the bundle.
        return cacheGet("getSupplyFlow::$name") {
            observeRecord(name).map {r->
                r.snapshot(
                    getDocumentBundle(
                        name = r.documentName,
                        scriptClass = SupplyScript::class.java,
                        lastAssetChangeVersion = r.lastAssetChangeVersion
                    ) as Flowable<DocumentResourceProvider>
                )
            }.doOnError { e ->
                Log.e("SupplyRepository", "Error during get", e)
            }.observeOn(AndroidSchedulers.mainThread())
                .replay(1)
                .refCount()
        }
    }

}
