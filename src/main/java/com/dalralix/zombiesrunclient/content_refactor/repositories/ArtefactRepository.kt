/*
 * Turns stored artefact records into Artefact snapshots, each paired with the document bundle for
 * its script. Every read path gets an ArtefactRecord from the inherited ContentRepository helpers.
 * It then asks getDocumentBundle for the ArtefactScript bundle at the record's
 * lastAssetChangeVersion and hands that bundle to record.snapshot. Updating and preloading both
 * start from a DocumentsManifest.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import android.util.Log
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.artefact.Artefact
import com.dalralix.zombiesrunclient.content.artefact.ArtefactScript
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.models.ArtefactRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.ArtefactParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class ArtefactRepository(fileService: FileService, stack: DataStack, client: ZombiePressClient)
  : ContentRepository<ArtefactRecord, ArtefactScript>(
    DocumentGroup.ARTEFACTS,
    fileService,
    stack.db.artefactDao(),
    client
) {
  override fun preloadBundles(manifest: DocumentsManifest): Completable {
    return this.preloadBundles(manifest, ArtefactScript::class.java)
  }

  @Deprecated(
      message =
          "Calls Database on MainThread.  DO NOT USE! REFACTOR WHERE POSSIBLE")
  /**
   * Returns null when getRecord finds nothing for the name; otherwise the snapshot is built on the
   * calling thread.
   */
  fun getArtefact(name: String): Artefact? {
    return this.getRecord(name)?.let { record ->
      val bundle = this.getDocumentBundle(
          record.documentName, ArtefactScript::class.java, record.lastAssetChangeVersion
      )

      // The bundle is cast to Flowable<DocumentResourceProvider> because snapshot takes that type;
      // generic erasure means the cast is not checked at runtime.
      record.snapshot(bundle as Flowable<DocumentResourceProvider>)
    }
  }

  fun getArtefactFlow(name: String): Flowable<Artefact> {
    // The key embeds the name, so different artefacts never share a cache entry, while repeated
    // calls for the same name reuse one flow.
    val cacheKey = "getArtefactFlow::$name"

    // One shared flow per artefact, replaying the latest snapshot to new subscribers
    return cacheGet(cacheKey) {
      this.observeRecord(name).map { record ->
        val bundle = this.getDocumentBundle(
            record.documentName, ArtefactScript::class.java, record.lastAssetChangeVersion
        )

        record.snapshot(bundle as Flowable<DocumentResourceProvider>)
      }.doOnError { e -> Log.e("ArtefactRepository", "Error during get", e) }
          .observeOn(AndroidSchedulers.mainThread())
          .replay(1)
          .refCount()
    }
  }

  fun getArtefactsFlow(names: Set<String>): Flowable<List<Artefact>> {
    // This list flow is not cached, so each call builds a new one.
    return this.observeRecords(names).map { records ->
      records.sortedBy { it.name }.map { record ->
        val bundle = this.getDocumentBundle(
            record.documentName, ArtefactScript::class.java, record.lastAssetChangeVersion
        )

        record.snapshot(bundle as Flowable<DocumentResourceProvider>)
      }
    }.observeOn(AndroidSchedulers.mainThread())
  }

  fun updateCollection(manifest: DocumentsManifest): Completable {
    return this.compareAndUpdate(manifest, ArtefactScript::class.java, ArtefactParser.parser)
  }
}
