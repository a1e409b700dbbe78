/*
 * Exposes structure content as main-thread reactive streams by pairing each StructureRecord with
 * its document bundle, loaded as a StructureScript. Record flows from the base repository drive
 * the bundle lookups. Each loaded bundle is snapshotted with its record on the file scheduler, and
 * the results then move to the main thread. updateCollection refreshes the stored records from a
 * DocumentsManifest.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import android.util.Log
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.structures.Structure
import com.dalralix.zombiesrunclient.content.structures.StructureScript
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.models.StructureRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.StructureParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class StructureRepository(
    fileService: FileService,
    stack: DataStack,
    client: ZombiePressClient
) : ContentRepository<StructureRecord, StructureScript>(
    documentGroup = DocumentGroup.STRUCTURES,
    fileService = fileService,
    dao = stack.db.structureDao(),
    client = client
) {
    override fun preloadBundles(manifest: DocumentsManifest): Completable {
        return preloadBundles(manifest,StructureScript::class.java)
    }

    /**
     * replay(1) with refCount shares one upstream among all subscribers, hands late subscribers
     * the last list at once, and disconnects when the last subscriber leaves.
     */
    val allStructures : Flowable<List<Structure>> =
        observeAllRecords().switchMap { records ->
            val flows = records.map { record ->
                getDocumentBundle(
                    name = record.documentName,
                    scriptClass = StructureScript::class.java,
                    lastAssetChangeVersion = record.lastAssetChangeVersion)
                    .observeOn(ZrSchedulers.file())
                    .map { doc -> record.snapshot(doc)}
            }.toTypedArray()
            // Emits only after every record's bundle flow has emitted once, then re-emits the full
            // list whenever any bundle changes. switchMap drops these inner flows when the record
            // list changes, and an empty record list emits nothing.
            Flowable.combineLatest(flows) { results -> results.map { it as Structure } }
        }.observeOn(AndroidSchedulers.mainThread())
            .replay(1)
            .refCount()

    @Deprecated("Calls Database on MainThread.  DO NOT USE! REFACTOR WHERE POSSIBLE")
    fun getStructure(name:String, provider: DocumentResourceProvider? = null): Structure?{
        // Returns null when no record exists for the name; the provider, which may be null, goes
        // straight to snapshot.
        return (getRecord(name))?.snapshot(provider)
    }

    fun getStructureFlow(name: String) : Flowable<Structure>{
        // The key carries the name, so each structure gets its own entry.
        return cacheGet("getStructureFlow::$name"){
            // flatMap merges the bundle flows of every emitted record, so each record update adds
            // a new bundle lookup.
            observeRecord(name).flatMap {
                getDocumentBundle(
                    name = it.documentName,
                    scriptClass = StructureScript::class.java,
                    lastAssetChangeVersion = it.lastAssetChangeVersion
                )
                    .observeOn(ZrSchedulers.file())
                    .map { bundle-> it.snapshot(bundle) }
            }.doOnError {
                // Logging only; the error still reaches subscribers.
                Log.e("StructureRepository","Error during get",it)
            }.observeOn(AndroidSchedulers.mainThread())
                .replay(1)
                .refCount()
        }
    }

    fun updateCollection(manifest: DocumentsManifest): Completable {
        return compareAndUpdate(
            manifest = manifest,
            scriptClass = StructureScript::class.java,
            parser = StructureParser.parser
        )
    }

}
